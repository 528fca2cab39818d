package io.galmevo.apps.dating.ui;

import rx.functions.Action1;

/**
 * RxJava error action that passes each Throwable it receives, unchanged, to
 * SplashActivity.showLoadError on the captured activity.
 */
final class ThrowableCallbackOne implements Action1<Throwable> {
  private final SplashActivity activity;

  private ThrowableCallbackOne(SplashActivity activity) {
    this.activity = activity;
  }

  public static Action1<Throwable> create(SplashActivity activity) {
    return new ThrowableCallbackOne(activity);
  }

  @Override
  public void call(Throwable error) {
    // The error type is not checked, so every error reaching this action takes the same path.
    activity.showLoadError(error);
  }
}
