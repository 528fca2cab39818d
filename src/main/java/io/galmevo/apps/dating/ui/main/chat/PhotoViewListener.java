package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

final class PhotoViewListener implements uk.co.senab.photoview.k {
  private final PhotoViewerActivity$1 viewerActivity;


  private PhotoViewListener(PhotoViewerActivity$1 viewerActivity) {
    this.viewerActivity = viewerActivity;
  }

  /**
   * Forwards the tapped view and its x and y coordinates unchanged to onViewTap.
   */
  @Override public void a(View view, float x, float y) {
    viewerActivity.onViewTap(view, x, y);
  }

  public static uk.co.senab.photoview.k create(PhotoViewerActivity$1 viewerActivity) {
    return new PhotoViewListener(viewerActivity);
  }
}
