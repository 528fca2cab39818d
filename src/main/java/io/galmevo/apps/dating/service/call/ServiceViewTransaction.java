/*
 * Lets saveGiftMessage run inside a Realm transaction; the CallInfo reference is held from create
 * until execution, so the transaction sees that object's state at execution time, not at creation.
 */
package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * Transaction body that passes the captured CallInfo and the Realm to saveGiftMessage.
 */
final class ServiceViewTransaction implements Realm.Transaction {
    private final CallService service;
    private final CallInfo callView;

    private ServiceViewTransaction(final CallService service, CallInfo callInfo) {
        this.service = service;
        callView = callInfo;
    }

    public static Realm.Transaction create(CallService service, CallInfo callView) {
        return new ServiceViewTransaction(service, callView);
    }

    @Override
    public void execute(Realm p1) {
        service.saveGiftMessage(callView, p1);
    }
}
