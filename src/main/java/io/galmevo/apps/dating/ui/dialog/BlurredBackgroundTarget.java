/*
 * Receives the bitmap from a Glide request and installs it as the background of the fragment's
 * root view, wrapped in a drawable built with the fragment's resources.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BlurredBackgroundTarget extends SimpleTarget<Bitmap> {
    final IncomingCallDialogFragment fragment;

    BlurredBackgroundTarget(final IncomingCallDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        View view = fragment.getView();
        // A bitmap that arrives after the fragment's view is gone is dropped.
        if (view != null) {
            view.setBackground(new BitmapDrawable(fragment.getResources(), bitmap));
        }
    }
}
