/*
 * Forwards the dialog's dismiss event to AlertDialogActivity.onDialogDismissed, which finishes the
 * activity. It keeps a reference to the activity while the dialog holds it.
 */
package io.galmevo.apps.dating.ui.dialog2;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final AlertDialogActivity activity;

    private DialogDismissListener(AlertDialogActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(AlertDialogActivity activity) {
        return new DialogDismissListener(activity);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.onDialogDismissed(dialog);
    }
}
