/*
 * Turns a dialog button click into a call to the notifications screen's accept-friend handler. The
 * handler gets the notification captured at creation, plus the dialog and the index of the pressed
 * button.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.content.DialogInterface;

import io.galmevo.apps.dating.data.model.realm.Notification;

final class NotificationRemoveClickListener implements DialogInterface.OnClickListener {

    private final NotificationsActivity activity;
    private final Notification notification;

    private NotificationRemoveClickListener(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    /**
     * Static factory. The constructor is private, so every instance is built here with both
     * references fixed.
     */
    public static DialogInterface.OnClickListener create(NotificationsActivity activity, Notification notification) {
        return new NotificationRemoveClickListener(activity, notification);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onAcceptFriendClicked(notification, dialog, which);
    }
}
