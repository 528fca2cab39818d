/*
 * A Realm transaction bound to one key; when executed, it passes that key and the realm to
 * NotificationHelper.processNotifications.
 */
package io.galmevo.apps.dating.util;

import io.realm.Realm;

final class KeyedTransaction implements Realm.Transaction {

    private final String key;

    private KeyedTransaction(String key) {
        this.key = key;
    }

    public static Realm.Transaction of(String key) {
        return new KeyedTransaction(key);
    }

    @Override
    public void execute(Realm realm) {
        NotificationHelper.processNotifications(key, realm);
    }

}
