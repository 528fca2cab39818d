/*
 * ButterKnife-generated binder that looks up the required progress bar and message text view by
 * id, assigns them to RancamProgressView's fields, and nulls both in unbind.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class RancamProgressView$$ViewBinder<T extends RancamProgressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.progress_message, "field 'message'");
    target.message = finder.castView(view, R.id.progress_message, "field 'message'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.message = null;
  }
}
