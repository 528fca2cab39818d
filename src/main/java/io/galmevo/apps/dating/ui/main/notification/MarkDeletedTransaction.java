/*
 * Marks one notification deleted inside a Realm transaction by calling
 * NotificationsActivity.markDeletedInRealm, which sets its deleted date to now; the activity's
 * list query then drops it because it selects only rows whose deleted field is null.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.realm.Realm;

final class MarkDeletedTransaction implements Realm.Transaction {

    private final Notification notification;

    private MarkDeletedTransaction(Notification notification) {
        this.notification = notification;
    }

    public static Realm.Transaction create(Notification notification) {
        return new MarkDeletedTransaction(notification);
    }

    @Override
    public void execute(Realm realm) {
        NotificationsActivity.markDeletedInRealm(notification, realm);
    }
}
