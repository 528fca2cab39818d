/*
 * Lets markCallDropped run inside a Realm transaction; the name is fixed when create is called and
 * the Realm comes from whatever executes the transaction.
 */
package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that passes the captured name and the Realm to markCallDropped.
 */
final class ServiceNameTransaction implements Realm.Transaction {
    private final CallService service;
    private final String name;

    private ServiceNameTransaction(final CallService serviceBean, final String errorName) {
        service = serviceBean;
        name = errorName;
    }

    public static Realm.Transaction create(CallService service, String name) {
        return new ServiceNameTransaction(service, name);
    }

    @Override
    public void execute(Realm p1) {
        service.markCallDropped(name, p1);
    }
}
