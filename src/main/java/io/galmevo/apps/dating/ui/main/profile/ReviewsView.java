package io.galmevo.apps.dating.ui.main.profile;

/**
 * What a screen listing call reviews offers: it is the CallReviewAdapter's callback, loading the
 * next page and acting on a long-pressed review.
 */
public interface ReviewsView extends CallReviewCallback {
}
