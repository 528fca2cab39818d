package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the PermissionRequest given at creation. Passes it with each click to onLocationRationaleDenied,
 * with no button filtering.
 */
final class ProfileDialogClickListenerE implements DialogInterface.OnClickListener {

    private final PermissionRequest activity;

    private ProfileDialogClickListenerE(PermissionRequest activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest activity) {
        return new ProfileDialogClickListenerE(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onLocationRationaleDenied(activity, dialog, which);
    }
}
