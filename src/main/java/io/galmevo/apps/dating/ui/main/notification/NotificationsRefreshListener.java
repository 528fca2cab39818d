package io.galmevo.apps.dating.ui.main.notification;

import io.realm.ad;
import io.realm.ae;

/**
 * Stateless, so a single shared instance is reused. It passes the realm to refreshInRealm.
 */
final class NotificationsRefreshListener implements ae {

    private static final NotificationsRefreshListener instance = new NotificationsRefreshListener();

    private NotificationsRefreshListener() {
    }

    public static ae getInstance() {
        return instance;
    }

    @Override
    public void a(ad realm) {
        NotificationsActivity.refreshInRealm(realm);
    }
}
