/*
 * Dialog button listener that forwards every click, with its dialog and button index, to
 * DatePickerFragment.onClearDate.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Strong reference held for as long as the dialog keeps this listener.
     */
    private final DatePickerFragment listener;

    public static DialogInterface.OnClickListener create(DatePickerFragment listener) {
        return new DialogClickListener(listener);
    }

    private DialogClickListener(DatePickerFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        listener.onClearDate(dialogInterface, which);

    }
}
