package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the captured name and the ad to markCallDropped.
 */
final class ServiceNameTransaction implements ae {
    private final CallService service;
    private final String name;

    private ServiceNameTransaction(final CallService serviceBean, final String errorName) {
        service = serviceBean;
        name = errorName;
    }

    public static ae create(CallService service, String name) {
        return new ServiceNameTransaction(service, name);
    }

    @Override
    public void a(ad p1) {
        service.markCallDropped(name, p1);
    }
}
