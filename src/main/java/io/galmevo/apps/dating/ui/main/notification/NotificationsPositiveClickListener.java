/*
 * Turns a dialog button click into a call to the notifications screen's onPositiveClicked. It
 * passes the dialog and the index of the pressed button through unchanged.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.DialogInterface;

final class NotificationsPositiveClickListener implements DialogInterface.OnClickListener {

    private final NotificationsActivity activity;

    private NotificationsPositiveClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Static factory. The constructor is private, so each listener is bound to one activity here.
     */
    public static DialogInterface.OnClickListener create(NotificationsActivity activity) {
        return new NotificationsPositiveClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onPositiveClicked(dialog, which);
    }
}
