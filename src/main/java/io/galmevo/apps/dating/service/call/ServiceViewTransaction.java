package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * Transaction body that passes the captured CallInfo and the ad to saveGiftMessage.
 */
final class ServiceViewTransaction implements ae {
    private final CallService service;
    private final CallInfo callView;

    private ServiceViewTransaction(final CallService service, CallInfo callInfo) {
        this.service = service;
        callView = callInfo;
    }

    public static ae create(CallService service, CallInfo callView) {
        return new ServiceViewTransaction(service, callView);
    }

    @Override
    public void a(ad p1) {
        service.saveGiftMessage(callView, p1);
    }
}
