package io.galmevo.apps.dating.service;

import io.realm.ad;
import io.realm.ae;

/**
 * Transaction body that passes the captured review text and the ad to updateReviewText.
 */
final class ReviewTextTransaction implements ae {
    private final String reviewText;

    private ReviewTextTransaction(final String text) {
        reviewText = text;
    }

    public static ae create(String reviewText) {
        return new ReviewTextTransaction(reviewText);
    }

    @Override
    public void a(ad p1) {
        WriteReviewIntentService.updateReviewText(reviewText, p1);
    }
}
