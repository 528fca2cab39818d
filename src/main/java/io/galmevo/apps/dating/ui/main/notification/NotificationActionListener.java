/*
 * Receives the notification behind a tapped or long-pressed row; NotificationsActivity implements
 * it for the adapter.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.data.model.realm.Notification;

public interface NotificationActionListener {

    void onNotificationClick(Notification notification);

    void onNotificationLongClick(Notification notification);
}
