/*
 * Rx action bound to one CallReviewsFragment that casts each emitted error to Throwable and passes
 * it to the fragment's showError.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class CallReviewsFragmentErrorAction implements Action1 {
  private final CallReviewsFragment fragment;

  private CallReviewsFragmentErrorAction(CallReviewsFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(CallReviewsFragment fragment) {
    return new CallReviewsFragmentErrorAction(fragment);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    fragment.showError(((Throwable) value));
  }
}
