/*
 * Turns a dialog button click into a call to EditProfileActivity.handleDialogClick, passing the
 * activity captured at creation along with the dialog and the clicked button value unchanged.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class EditProfileDialogClick implements DialogInterface.OnClickListener {
    private final EditProfileActivity activity;

    private EditProfileDialogClick(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
        return new EditProfileDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        EditProfileActivity.handleDialogClick(activity, arg0, arg1);
    }
}
