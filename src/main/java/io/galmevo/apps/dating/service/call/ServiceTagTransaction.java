package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

/**
 * Transaction body that passes the captured tag and the Realm to finishCallRecord. The tag is fixed
 * at creation.
 */
final class ServiceTagTransaction implements Realm.Transaction {
    private final CallService service;
    private final String tag;

    private ServiceTagTransaction(final CallService serviceBean, final String errorTag) {
        service = serviceBean;
        tag = errorTag;
    }

    public static Realm.Transaction create(CallService service, String tag) {
        return new ServiceTagTransaction(service, tag);
    }

    @Override
    public void execute(Realm p1) {
        service.finishCallRecord(tag, p1);
    }
}
