/*
 * Button listener for the date picker that forwards every click to DatePickerFragment.onDateSet
 * together with the picker dialog captured at creation.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

final class DatePickerClickListener implements DialogInterface.OnClickListener {

    private final DatePickerFragment listener;
    /**
     * Kept because onClick only receives a DialogInterface, while onDateSet takes the
     * DatePickerDialog as its own argument.
     */
    private final DatePickerDialog dialog;

    public static DialogInterface.OnClickListener create(DatePickerFragment listener, DatePickerDialog dialog) {
        return new DatePickerClickListener(listener, dialog);
    }

    private DatePickerClickListener(DatePickerFragment listener, DatePickerDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        listener.onDateSet(dialog, dialogInterface, which);
    }
}
