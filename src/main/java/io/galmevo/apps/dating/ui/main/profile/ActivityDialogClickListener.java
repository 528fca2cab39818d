/*
 * Adapts a dialog button callback to the activity: every click on the dialog this listener is
 * attached to goes to onDeleteLocationConfirm, with the dialog and the pressed-button index passed
 * through unchanged.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    private final EditProfileActivity activity;

    private ActivityDialogClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
        return new ActivityDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDeleteLocationConfirm(dialog, which);
    }
}
