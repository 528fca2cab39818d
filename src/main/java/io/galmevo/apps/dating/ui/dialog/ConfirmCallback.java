package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

/**
 * Called with the dialog and the review once the user confirms.
 */
public interface ConfirmCallback {
    void onConfirm(DialogInterface dialog, com.b.a.a.a.a.r review);
}
