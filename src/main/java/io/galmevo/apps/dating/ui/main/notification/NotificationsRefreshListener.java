/*
 * A Realm transaction that hands the Realm it runs in to the notifications screen's
 * refreshInRealm.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.realm.Realm;

final class NotificationsRefreshListener implements Realm.Transaction {

    /**
     * Holds no state, so this one shared instance is returned on every request.
     */
    private static final NotificationsRefreshListener instance = new NotificationsRefreshListener();

    private NotificationsRefreshListener() {
    }

    public static Realm.Transaction getInstance() {
        return instance;
    }

    @Override
    public void execute(Realm realm) {
        NotificationsActivity.refreshInRealm(realm);
    }
}
