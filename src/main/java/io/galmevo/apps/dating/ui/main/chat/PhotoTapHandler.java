package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

/**
 * The photo viewer's tap handling, reached through PhotoViewListener: each tap on the photo
 * flips the toolbar between shown and hidden.
 */
final class PhotoTapHandler {
    private final PhotoViewerActivity activity;

    PhotoTapHandler(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    void onViewTap(View view, float x, float y) {
        // The toolbar is gone once the views are unbound.
        if (activity.toolbar != null) {
            final boolean show = activity.toolbar.getVisibility() != View.VISIBLE;
            activity.toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
