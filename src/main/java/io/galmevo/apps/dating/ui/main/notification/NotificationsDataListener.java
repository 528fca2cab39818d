package io.galmevo.apps.dating.ui.main.notification;

import io.realm.ad;
import io.realm.ae;

/**
 * Stateless, so one shared instance serves every caller. It passes the realm to deleteAllInRealm.
 */
final class NotificationsDataListener implements ae {

    private static final NotificationsDataListener instance = new NotificationsDataListener();

    private NotificationsDataListener() {
    }

    public static ae getInstance() {
        return instance;
    }

    @Override
    public void a(ad realm) {
        NotificationsActivity.deleteAllInRealm(realm);
    }
}
