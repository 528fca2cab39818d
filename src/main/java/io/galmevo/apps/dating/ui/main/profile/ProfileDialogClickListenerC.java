package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

/**
 * Holds the d.a.b_2 given at creation. Passes it with each click to onCameraRationaleDenied, with
 * no button filtering.
 */
final class ProfileDialogClickListenerC implements DialogInterface.OnClickListener {

    private final d.a.b_2 activity;

    private ProfileDialogClickListenerC(d.a.b_2 activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(d.a.b_2 activity) {
        return new ProfileDialogClickListenerC(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditProfileActivity.onCameraRationaleDenied(activity, dialog, which);
    }
}
