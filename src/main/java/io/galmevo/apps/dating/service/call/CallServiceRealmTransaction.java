package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that hands the Realm to CallService.markCallStarted. It keeps no state besides the
 * service.
 */
final class CallServiceRealmTransaction implements Realm.Transaction {
    private final CallService service;

    private CallServiceRealmTransaction(final CallService service) {
        this.service = service;
    }

    public static Realm.Transaction create(CallService service) {
        return new CallServiceRealmTransaction(service);
    }

    @Override
    public void execute(Realm p1) {
        service.markCallStarted(p1);
    }
}
