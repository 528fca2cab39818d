package io.galmevo.apps.dating.ui.main.profile;

import com.backend.api.proto.review.model.CallReview;

/**
 * Receives requests for the next page of reviews and long presses on a review.
 */
public interface CallReviewCallback {
    void onLoadMore();

    void onReviewLongClick(CallReview review);
}
