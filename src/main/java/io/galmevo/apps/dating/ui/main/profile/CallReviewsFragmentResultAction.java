/*
 * Rx action bound to one CallReviewsFragment that treats each emitted value as a list of
 * CallReview and hands it to the fragment's showReviews.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.backend.api.proto.review.model.CallReview;

import java.util.List;

import rx.functions.Action1;

final class CallReviewsFragmentResultAction implements Action1 {
  private final CallReviewsFragment fragment;

  private CallReviewsFragmentResultAction(CallReviewsFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(CallReviewsFragment fragment) {
    return new CallReviewsFragmentResultAction(fragment);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    fragment.showReviews(((List<CallReview>) value));
  }
}
