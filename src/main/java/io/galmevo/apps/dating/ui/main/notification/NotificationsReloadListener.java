package io.galmevo.apps.dating.ui.main.notification;

import io.realm.ad;
import io.realm.ae;

/**
 * Stateless, so a single shared instance is reused. It passes the realm to reloadInRealm.
 */
final class NotificationsReloadListener implements ae {

    private static final NotificationsReloadListener instance = new NotificationsReloadListener();

    private NotificationsReloadListener() {
    }

    public static ae getInstance() {
        return instance;
    }

    @Override
    public void a(ad realm) {
        NotificationsActivity.reloadInRealm(realm);
    }
}
