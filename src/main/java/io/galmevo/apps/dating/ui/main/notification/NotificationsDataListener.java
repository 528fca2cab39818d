/*
 * A Realm transaction that hands the Realm it runs in to the notifications screen's
 * deleteAllInRealm.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.realm.Realm;

final class NotificationsDataListener implements Realm.Transaction {

    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    private static final NotificationsDataListener instance = new NotificationsDataListener();

    private NotificationsDataListener() {
    }

    public static Realm.Transaction getInstance() {
        return instance;
    }

    @Override
    public void execute(Realm realm) {
        NotificationsActivity.deleteAllInRealm(realm);
    }
}
