/*
 * A dialog button listener that forwards the dialog and the clicked button id to
 * SettingsActivity.access$7200, for the activity captured by create.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.DialogInterface;

/**
 * The button id is not checked here, so any button this listener is attached to takes the same
 * path.
 */
final class SettingsConfirmClickListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    private SettingsConfirmClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingsActivity activity) {
        return new SettingsConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity.access$7200(this.activity, dialog, which);
    }
}
