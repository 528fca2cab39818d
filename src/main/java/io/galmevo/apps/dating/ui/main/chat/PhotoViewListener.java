package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;
import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoViewListener implements PhotoViewAttacher.OnViewTapListener {
  private final PhotoViewerActivity$1 viewerActivity;


  private PhotoViewListener(PhotoViewerActivity$1 viewerActivity) {
    this.viewerActivity = viewerActivity;
  }

  /**
   * Forwards the tapped view and its x and y coordinates unchanged to onViewTap.
   */
  @Override public void onViewTap(View view, float x, float y) {
    viewerActivity.onViewTap(view, x, y);
  }

  public static PhotoViewAttacher.OnViewTapListener create(PhotoViewerActivity$1 viewerActivity) {
    return new PhotoViewListener(viewerActivity);
  }
}
