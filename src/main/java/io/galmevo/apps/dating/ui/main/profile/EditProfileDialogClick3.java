/*
 * Turns a dialog button click into a call to EditProfileActivity.handleDialogClick3, passing the
 * activity captured at creation along with the dialog and the clicked button value unchanged.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class EditProfileDialogClick3 implements DialogInterface.OnClickListener {
    private final EditProfileActivity activity;

    private EditProfileDialogClick3(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
        return new EditProfileDialogClick3(activity);
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        EditProfileActivity.handleDialogClick3(activity, arg0, arg1);
    }
}
