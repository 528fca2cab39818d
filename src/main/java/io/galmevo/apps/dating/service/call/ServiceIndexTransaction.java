package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the captured index and the ad to updateOutgoingCall. The index is
 * fixed at creation.
 */
final class ServiceIndexTransaction implements ae {
    private final CallService service;
    private final int index;

    private ServiceIndexTransaction(final CallService serviceBean, final int idx) {
        service = serviceBean;
        index = idx;
    }

    public static ae create(CallService service, int index) {
        return new ServiceIndexTransaction(service, index);
    }

    @Override
    public void a(ad p1) {
        service.updateOutgoingCall(index, p1);
    }
}
