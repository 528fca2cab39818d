package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that hands the ad to CallService.markCallStarted. It keeps no state besides the
 * service.
 */
final class CallServiceRealmTransaction implements ae {
    private final CallService service;

    private CallServiceRealmTransaction(final CallService service) {
        this.service = service;
    }

    public static ae create(CallService service) {
        return new CallServiceRealmTransaction(service);
    }

    @Override
    public void a(ad p1) {
        service.markCallStarted(p1);
    }
}
