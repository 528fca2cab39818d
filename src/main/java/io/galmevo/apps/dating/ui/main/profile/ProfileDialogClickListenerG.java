package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the PermissionRequest given at creation. Passes it with each click to onGalleryRationaleDenied, with
 * no button filtering.
 */
final class ProfileDialogClickListenerG implements DialogInterface.OnClickListener {

    private final PermissionRequest activity;

    private ProfileDialogClickListenerG(PermissionRequest activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest activity) {
        return new ProfileDialogClickListenerG(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onGalleryRationaleDenied(activity, dialog, which);
    }
}
