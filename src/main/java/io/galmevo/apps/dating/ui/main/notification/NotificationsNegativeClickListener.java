/*
 * Turns a dialog button click into a call to the notifications screen's onDeleteAllConfirmed. It
 * passes the dialog and the index of the pressed button through unchanged.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.DialogInterface;

final class NotificationsNegativeClickListener implements DialogInterface.OnClickListener {

    private final NotificationsActivity activity;

    private NotificationsNegativeClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Static factory. The constructor is private, so each listener is bound to one activity here.
     */
    public static DialogInterface.OnClickListener create(NotificationsActivity activity) {
        return new NotificationsNegativeClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDeleteAllConfirmed(dialog, which);
    }
}
