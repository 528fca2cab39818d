/*
 * Rx Func1 that maps each emitted AuthorizedRancamStub to whatever
 * WriteReviewIntentService.getReviewResponse returns for it, using the service captured at
 * creation.
 */
package io.galmevo.apps.dating.service;

import com.app.client.api.rpc.AuthorizedRancamStub;

final class WriteReviewMapper implements rx.functions.Func1 {
    private final WriteReviewIntentService writeReviewService;

    private WriteReviewMapper(WriteReviewIntentService service) {
        writeReviewService = service;
    }

    public static rx.functions.Func1 create(WriteReviewIntentService writeReviewService) {
        return new WriteReviewMapper(writeReviewService);
    }

    @Override
    public Object call(Object p1) {
        // An item of any other type fails this cast with ClassCastException.
        return writeReviewService.getReviewResponse((AuthorizedRancamStub) p1);
    }
}
