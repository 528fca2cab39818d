package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the PermissionRequest given at creation. Passes it with each click to onGalleryRationaleAccepted,
 * with no button filtering.
 */
final class ProfileDialogClickListenerF implements DialogInterface.OnClickListener {

    private final PermissionRequest activity;

    private ProfileDialogClickListenerF(PermissionRequest activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest activity) {
        return new ProfileDialogClickListenerF(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onGalleryRationaleAccepted(activity, dialog, which);
    }
}
