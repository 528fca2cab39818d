/*
 * Realm transaction body that defers CallService.finalizeCallRecord with an id, a timestamp and a
 * flag, all fixed when create is called, until the transaction runs with its Realm.
 */
package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

final class ServiceLongTransaction implements Realm.Transaction {
    private final CallService service;
    private final String id;
    private final long timestamp;
    private final boolean enabled;

    private ServiceLongTransaction(final CallService service, String id, long timeInMillis, boolean enabled) {
        this.service = service;
        this.id = id;
        timestamp = timeInMillis;
        this.enabled = enabled;
    }

    public static Realm.Transaction create(CallService service, String id, long timestamp, boolean enabled) {
        return new ServiceLongTransaction(service, id, timestamp, enabled);
    }

    @Override
    public void execute(Realm p1) {
        service.finalizeCallRecord(id, timestamp, enabled, p1);
    }
}
