package io.galmevo.apps.dating.service;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the ad it receives to markNotificationDeleted. It keeps no state
 * besides the service.
 */
final class WriteReviewTransaction implements ae {
    private final WriteReviewIntentService writeReviewService;

    private WriteReviewTransaction(final WriteReviewIntentService service) {
        writeReviewService = service;
    }

    public static ae create(WriteReviewIntentService writeReviewService) {
        return new WriteReviewTransaction(writeReviewService);
    }

    @Override
    public void a(ad p1) {
        writeReviewService.markNotificationDeleted(p1);
    }
}
