package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

/**
 * A Func1 mapping an io.grpc.Status value to whatever the fragment's errorMessage returns.
 */
final class CallReviewsFragmentMapper implements Func1 {
  private final CallReviewsFragment fragment;

  private CallReviewsFragmentMapper(CallReviewsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(CallReviewsFragment fragment) {
    return new CallReviewsFragmentMapper(fragment);
  }

  @java.lang.Override
  public java.lang.Object call(java.lang.Object value) {
    return fragment.errorMessage(((io.grpc.Status) value));
  }
}
