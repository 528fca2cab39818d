/*
 * Activity that exists only to host one AlertDialog from createDialog. A dialog that is not
 * persistent is shown at once, and dismissing it finishes the activity. A persistent dialog is
 * made non-cancellable and is shown in onResume whenever it is not already showing. onDestroy
 * removes the dismiss listener and then dismisses the dialog.
 */
package io.galmevo.apps.dating.ui.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public abstract class AlertDialogActivity extends AppCompatActivity {

    protected AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = createDialog();
        // A persistent dialog is not shown here. onResume, which always follows onCreate, shows
        // it.
        if (isPersistent()) {
            dialog.setCancelable(false);
        } else {
            dialog.show();
            // Dismissing the dialog finishes the activity through DialogDismissListener.
            dialog.setOnDismissListener(DialogDismissListener.create(this));
        }
    }

    void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPersistent() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached first so that this dismiss does not call finish() again while
        // the activity is being destroyed.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        super.onDestroy();
    }

    protected abstract AlertDialog createDialog();

    // When true, the dialog cannot be cancelled and is shown again on every resume.
    protected abstract boolean isPersistent();

}
