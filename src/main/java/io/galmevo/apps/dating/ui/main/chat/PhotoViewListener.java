/*
 * Adapts a PhotoTapHandler to PhotoViewAttacher.OnViewTapListener. Each view tap, with its view
 * and x and y coordinates, is passed on unchanged to the handler given to create.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;
import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoViewListener implements PhotoViewAttacher.OnViewTapListener {
  private final PhotoTapHandler tapHandler;


  private PhotoViewListener(PhotoTapHandler tapHandler) {
    this.tapHandler = tapHandler;
  }

  @Override public void onViewTap(View view, float x, float y) {
    tapHandler.onViewTap(view, x, y);
  }

  public static PhotoViewAttacher.OnViewTapListener create(PhotoTapHandler tapHandler) {
    return new PhotoViewListener(tapHandler);
  }
}
