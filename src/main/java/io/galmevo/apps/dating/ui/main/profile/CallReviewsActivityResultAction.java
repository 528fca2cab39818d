/*
 * Rx action bound to one CallReviewsActivity that treats each emitted value as a list of
 * CallReview and hands it to the activity's showReviews.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.backend.api.proto.review.model.CallReview;

import java.util.List;

import rx.functions.Action1;

final class CallReviewsActivityResultAction implements Action1 {
  private final CallReviewsActivity activity;

  private CallReviewsActivityResultAction(CallReviewsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CallReviewsActivity activity) {
    return new CallReviewsActivityResultAction(activity);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    activity.showReviews(((List<CallReview>) value));
  }
}
