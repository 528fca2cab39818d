/*
 * Fills the reviews screen's toolbar, list, progress bar and empty-state text from their resource
 * ids. It casts each view to its field type; unbind clears all four fields.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class CallReviewsActivity$$ViewBinder<T extends CallReviewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    // The emptyText field is bound to the empty_title id, so field names and ids differ here.
    view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_title, "field 'emptyText'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.list = null;
    target.progress = null;
    target.emptyText = null;
  }
}
