/*
 * Lets markCallCancelled run inside a Realm transaction, with the key fixed when create is called
 * and the Realm supplied by whatever executes the transaction.
 */
package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that passes the captured key and the Realm to markCallCancelled.
 */
final class ServiceKeyTransaction implements Realm.Transaction {
    private final CallService service;
    private final String key;

    private ServiceKeyTransaction(final CallService serviceBean, final String token) {
        service = serviceBean;
        key = token;
    }

    public static Realm.Transaction create(CallService service, String token) {
        return new ServiceKeyTransaction(service, token);
    }

    @Override
    public void execute(Realm p1) {
        service.markCallCancelled(key, p1);
    }
}
