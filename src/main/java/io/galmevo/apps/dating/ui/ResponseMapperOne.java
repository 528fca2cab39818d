package io.galmevo.apps.dating.ui;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Maps each Status through errorMessageFor; the result is typed Object, so callers must cast.
 */
final class ResponseMapperOne implements Func1<Status, Object> {
  private final SplashActivity activity;

  private ResponseMapperOne(SplashActivity activity) {
    this.activity = activity;
  }

  public static Func1<Status, Object> create(SplashActivity activity) {
    return new ResponseMapperOne(activity);
  }

  @Override
  public Object call(Status value) {
    return activity.errorMessageFor(value);
  }
}
