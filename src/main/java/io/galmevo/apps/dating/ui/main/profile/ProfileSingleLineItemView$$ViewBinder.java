/*
 * ButterKnife view binder for ProfileSingleLineItemView. The icon and primary text are required
 * and binding fails if either is missing, while the detail text is optional and unbind clears all
 * three fields.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class ProfileSingleLineItemView$$ViewBinder<T extends ProfileSingleLineItemView> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_item_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.profile_item_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.profile_item_primary_text, "field 'primaryTextView'");
    target.primaryTextView = finder.castView(view, R.id.profile_item_primary_text, "field 'primaryTextView'");
    // findOptionalView yields null when the layout has no detail view, so detailTextView can end
    // up null. ProfileSingleLineItemView.bind checks for that case.
    view = finder.findOptionalView(source, R.id.profile_item_detail_text, null);
    target.detailTextView = finder.castView(view, R.id.profile_item_detail_text, "field 'detailTextView'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.primaryTextView = null;
    target.detailTextView = null;
  }
}
