/*
 * Glide request listener for the blurred photo in the message dialog: on success it puts the
 * loaded drawable on the profile image, on failure the text avatar, and it skips both once the
 * fragment's views are unbound.
 */
package io.galmevo.apps.dating.ui.dialog;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;

class ProfilePhotoListener implements RequestListener<String, GlideDrawable> {
    final MessageDialogFragment fragment;
    final TextAvatarDrawable widget;

    ProfilePhotoListener(final MessageDialogFragment fragment, final TextAvatarDrawable widget) {
        super();
        this.fragment = fragment;
        this.widget = widget;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
        if (fragment.profileImage != null) {
            fragment.profileImage.setImageDrawable(widget);
        }

        // Returning false lets Glide carry on with its own handling as well, so the target still
        // receives the error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable drawable, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (fragment.profileImage != null) {
            fragment.profileImage.setImageDrawable(drawable);
        }

        // Returning false here too means the target also receives the loaded drawable.
        return false;
    }
}
