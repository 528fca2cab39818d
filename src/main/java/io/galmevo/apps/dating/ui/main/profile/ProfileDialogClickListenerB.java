package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the PermissionRequest given at creation. Passes it with each click to onCameraRationaleAccepted,
 * with no button filtering.
 */
final class ProfileDialogClickListenerB implements DialogInterface.OnClickListener {

    private final PermissionRequest activity;

    private ProfileDialogClickListenerB(PermissionRequest activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest activity) {
        return new ProfileDialogClickListenerB(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onCameraRationaleAccepted(activity, dialog, which);
    }
}
