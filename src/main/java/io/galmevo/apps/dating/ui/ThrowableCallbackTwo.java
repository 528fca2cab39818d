package io.galmevo.apps.dating.ui;

import rx.functions.Action1;

/**
 * RxJava error action that forwards every incoming Throwable, as is, to
 * SplashActivity.showNetworkError on the activity given at creation.
 */
final class ThrowableCallbackTwo implements Action1<Throwable> {
  private final SplashActivity activity;

  private ThrowableCallbackTwo(SplashActivity activity) {
    this.activity = activity;
  }

  public static Action1<Throwable> create(SplashActivity activity) {
    return new ThrowableCallbackTwo(activity);
  }

  @Override
  public void call(Throwable error) {
    // No filtering by error type; any Throwable delivered here goes to the same handler.
    activity.showNetworkError(error);
  }
}
