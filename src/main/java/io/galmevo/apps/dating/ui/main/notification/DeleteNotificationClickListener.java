/*
 * Connects the Delete button of the single-notification confirm dialog to
 * NotificationsActivity.onDeleteNotificationConfirmed, keeping the long-pressed notification so
 * the activity knows which one to mark deleted.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.DialogInterface;

import io.galmevo.apps.dating.data.model.realm.Notification;

final class DeleteNotificationClickListener implements DialogInterface.OnClickListener {

    private final NotificationsActivity activity;
    private final Notification notification;

    private DeleteNotificationClickListener(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    public static DialogInterface.OnClickListener create(NotificationsActivity activity,
                                                         Notification notification) {
        return new DeleteNotificationClickListener(activity, notification);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are passed through as received; the activity method does not
        // read them.
        activity.onDeleteNotificationConfirmed(notification, dialog, which);
    }
}
