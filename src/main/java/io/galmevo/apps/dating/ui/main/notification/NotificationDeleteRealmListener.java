/*
 * A Realm transaction that passes its captured notification and the Realm it runs in to the
 * notifications screen's static markAsRead routine.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.realm.Realm;

final class NotificationDeleteRealmListener implements Realm.Transaction {

    private final Notification notification;

    private NotificationDeleteRealmListener(Notification notification) {
        this.notification = notification;
    }

    public static Realm.Transaction create(Notification notification) {
        return new NotificationDeleteRealmListener(notification);
    }

    @Override
    public void execute(Realm realm) {
        // Runs inside the transaction, so any writes made here commit together when execute
        // returns.
        NotificationsActivity.markAsRead(notification, realm);
    }
}
