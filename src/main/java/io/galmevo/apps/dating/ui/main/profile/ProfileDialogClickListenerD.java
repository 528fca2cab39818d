package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the PermissionRequest given at creation. Passes it with each click to onLocationRationaleAccepted,
 * with no button filtering.
 */
final class ProfileDialogClickListenerD implements DialogInterface.OnClickListener {

    private final PermissionRequest activity;

    private ProfileDialogClickListenerD(PermissionRequest activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest activity) {
        return new ProfileDialogClickListenerD(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onLocationRationaleAccepted(activity, dialog, which);
    }
}
