package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that passes the captured index and the Realm to updateOutgoingCall. The index is
 * fixed at creation.
 */
final class ServiceIndexTransaction implements Realm.Transaction {
    private final CallService service;
    private final int index;

    private ServiceIndexTransaction(final CallService serviceBean, final int idx) {
        service = serviceBean;
        index = idx;
    }

    public static Realm.Transaction create(CallService service, int index) {
        return new ServiceIndexTransaction(service, index);
    }

    @Override
    public void execute(Realm p1) {
        service.updateOutgoingCall(index, p1);
    }
}
