/*
 * Binds PhotoViewerActivity's toolbar, zoomable photo view and progress bar by resource id,
 * throwing if any is missing from the layout, and nulls all three on unbind.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class PhotoViewerActivity$$ViewBinder<T extends io.galmevo.apps.dating.ui.main.chat.PhotoViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.image, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.photoView = null;
    target.progress = null;
  }
}
