package io.galmevo.apps.dating.service;

import io.realm.Realm;

/**
 * Transaction body that passes the captured review text and the Realm to updateReviewText.
 */
final class ReviewTextTransaction implements Realm.Transaction {
    private final String reviewText;

    private ReviewTextTransaction(final String text) {
        reviewText = text;
    }

    public static Realm.Transaction create(String reviewText) {
        return new ReviewTextTransaction(reviewText);
    }

    @Override
    public void execute(Realm p1) {
        WriteReviewIntentService.updateReviewText(reviewText, p1);
    }
}
