package io.galmevo.apps.dating.ui;

import io.grpc.bg;

import rx.functions.Func1;

/**
 * Routes each bg through unknownErrorMessage; the result is typed Object, so callers must cast.
 */
final class ResponseMapperTwo implements Func1<bg, Object> {
  private final SplashActivity activity;

  private ResponseMapperTwo(SplashActivity activity) {
    this.activity = activity;
  }

  public static Func1<bg, Object> create(SplashActivity activity) {
    return new ResponseMapperTwo(activity);
  }

  @Override
  public Object call(bg value) {
    return activity.unknownErrorMessage(value);
  }
}
