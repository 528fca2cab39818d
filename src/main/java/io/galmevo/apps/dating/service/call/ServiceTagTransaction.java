package io.galmevo.apps.dating.service.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the captured tag and the ad to finishCallRecord. The tag is fixed
 * at creation.
 */
final class ServiceTagTransaction implements ae {
    private final CallService service;
    private final String tag;

    private ServiceTagTransaction(final CallService serviceBean, final String errorTag) {
        service = serviceBean;
        tag = errorTag;
    }

    public static ae create(CallService service, String tag) {
        return new ServiceTagTransaction(service, tag);
    }

    @Override
    public void a(ad p1) {
        service.finishCallRecord(tag, p1);
    }
}
