package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that has CallService create the outgoing call records through the Realm.
 */
final class ServiceRefreshTransaction implements Realm.Transaction {
    private final CallService service;

    private ServiceRefreshTransaction(final CallService service) {
        this.service = service;
    }

    public static Realm.Transaction create(CallService service) {
        return new ServiceRefreshTransaction(service);
    }

    @Override
    public void execute(Realm p1) {
        service.createOutgoingRecords(p1);
    }
}
