/*
 * Turns a dialog button click into a call on MainActivity, passing the dialog and the clicked
 * button index unchanged to onSecondDialogClicked.
 */
package io.galmevo.apps.dating.ui.main;

import android.content.DialogInterface;

final class MainDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    private MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onSecondDialogClicked(dialog, which);
    }
}
