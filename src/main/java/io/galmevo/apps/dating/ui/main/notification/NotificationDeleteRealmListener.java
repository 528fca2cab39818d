package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.realm.ad;
import io.realm.ae;

/**
 * Captures one notification when created. Each call passes it, with the given realm, to
 * markAsRead.
 */
final class NotificationDeleteRealmListener implements ae {

    private final Notification notification;

    private NotificationDeleteRealmListener(Notification notification) {
        this.notification = notification;
    }

    public static ae create(Notification notification) {
        return new NotificationDeleteRealmListener(notification);
    }

    @Override
    public void a(ad realm) {
        NotificationsActivity.markAsRead(notification, realm);
    }
}
