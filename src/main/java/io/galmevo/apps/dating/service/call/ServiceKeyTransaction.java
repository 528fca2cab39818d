package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the captured key and the ad to markCallCancelled.
 */
final class ServiceKeyTransaction implements ae {
    private final CallService service;
    private final String key;

    private ServiceKeyTransaction(final CallService serviceBean, final String token) {
        service = serviceBean;
        key = token;
    }

    public static ae create(CallService service, String token) {
        return new ServiceKeyTransaction(service, token);
    }

    @Override
    public void a(ad p1) {
        service.markCallCancelled(key, p1);
    }
}
