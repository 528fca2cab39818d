/*
 * Forwards a button press to onBirthDateConfirm, passing the DatePickerDialog captured at creation
 * ahead of the dialog that raised the click and the button index.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

final class DatePickerDialogClickListener implements DialogInterface.OnClickListener {

    private final EditProfileActivity activity;
    private final DatePickerDialog dialog;

    private DatePickerDialogClickListener(EditProfileActivity activity, DatePickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity, DatePickerDialog dialog) {
        return new DatePickerDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the captured picker, while the bare parameter is the callback's own
        // dialog, so both reach the activity.
        activity.onBirthDateConfirm(this.dialog, dialog, which);
    }
}
