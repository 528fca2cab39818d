/*
 * A single shared, stateless Rx action that casts each error it receives to Throwable and passes
 * it to CallReviewsActivity.logLoadError.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class CallReviewsActivityErrorAction implements Action1 {
  private static final CallReviewsActivityErrorAction INSTANCE = new CallReviewsActivityErrorAction();

  private CallReviewsActivityErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @java.lang.Override
  public void call(java.lang.Object error) {
    CallReviewsActivity.logLoadError(((Throwable) error));
  }
}
