package io.galmevo.apps.dating.service;

import io.realm.Realm;

/**
 * Transaction body that passes the Realm it receives to markNotificationDeleted. It keeps no state
 * besides the service.
 */
final class WriteReviewTransaction implements Realm.Transaction {
    private final WriteReviewIntentService writeReviewService;

    private WriteReviewTransaction(final WriteReviewIntentService service) {
        writeReviewService = service;
    }

    public static Realm.Transaction create(WriteReviewIntentService writeReviewService) {
        return new WriteReviewTransaction(writeReviewService);
    }

    @Override
    public void execute(Realm p1) {
        writeReviewService.markNotificationDeleted(p1);
    }
}
