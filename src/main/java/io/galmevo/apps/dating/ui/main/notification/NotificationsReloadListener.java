/*
 * A Realm transaction that hands the Realm it runs in to the notifications screen's reloadInRealm.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.realm.Realm;

final class NotificationsReloadListener implements Realm.Transaction {

    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    private static final NotificationsReloadListener instance = new NotificationsReloadListener();

    private NotificationsReloadListener() {
    }

    public static Realm.Transaction getInstance() {
        return instance;
    }

    @Override
    public void execute(Realm realm) {
        NotificationsActivity.reloadInRealm(realm);
    }
}
