package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

/**
 * Calls super first so the inherited fields are bound, then adds the switch. unbind clears both
 * levels the same way.
 */
public class ProfileSwitchSingleLineItemView$$ViewBinder<T extends ProfileSwitchSingleLineItemView> extends ProfileSingleLineItemView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.profile_item_switch, "field 'switchView'");
    target.switchView = finder.castView(view, R.id.profile_item_switch, "field 'switchView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.switchView = null;
  }
}
