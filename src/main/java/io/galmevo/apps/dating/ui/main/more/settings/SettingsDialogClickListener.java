/*
 * A dialog button listener that calls signOut on the captured SettingsActivity, passing the dialog
 * and the clicked button id.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.DialogInterface;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    private SettingsDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingsActivity activity) {
        return new SettingsDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button id is passed through without being checked, so signOut receives every click.
        this.activity.signOut(dialog, which);
    }
}
