package io.galmevo.apps.dating.service;

import io.grpc.Status;

/**
 * Maps each Status item to the service's error message. The flags and error captured at creation are
 * passed along with it.
 */
final class WriteReviewErrorMapper implements rx.functions.Func1 {
    private final WriteReviewIntentService writeReviewService;
    /**
     * The array is kept by reference, so every call shares the caller's array.
     */
    private final boolean[] flags;
    private final Exception error;

    private WriteReviewErrorMapper(final WriteReviewIntentService service,
                                   final boolean[] sentinels,
                                   Exception throwable) {
        writeReviewService = service;
        flags = sentinels;
        error = throwable;
    }

    public static rx.functions.Func1 create(WriteReviewIntentService writeReviewService, boolean[] flags, Exception error) {
        return new WriteReviewErrorMapper(writeReviewService, flags, error);
    }

    @Override
    public Object call(Object p1) {
        return writeReviewService.getReviewErrorMessage(flags, error, (Status) p1);
    }
}
