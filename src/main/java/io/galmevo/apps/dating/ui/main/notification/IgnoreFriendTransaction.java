/*
 * Runs NotificationsActivity.ignoreFriendInRealm inside a Realm transaction, which stores a Friend
 * for the notification's user and marks the notification deleted; it holds the activity because
 * that method is an instance method.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.realm.Realm;

final class IgnoreFriendTransaction implements Realm.Transaction {

    private final NotificationsActivity activity;
    private final Notification notification;

    private IgnoreFriendTransaction(NotificationsActivity activity, Notification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    public static Realm.Transaction create(NotificationsActivity activity, Notification notification) {
        return new IgnoreFriendTransaction(activity, notification);
    }

    @Override
    public void execute(Realm realm) {
        activity.ignoreFriendInRealm(notification, realm);
    }
}
