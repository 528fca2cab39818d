package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that has CallService create the outgoing call records through the ad.
 */
final class ServiceRefreshTransaction implements ae {
    private final CallService service;

    private ServiceRefreshTransaction(final CallService service) {
        this.service = service;
    }

    public static ae create(CallService service) {
        return new ServiceRefreshTransaction(service);
    }

    @Override
    public void a(ad p1) {
        service.createOutgoingRecords(p1);
    }
}
