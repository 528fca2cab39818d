package io.galmevo.apps.dating.ui;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Routes each Status through unknownErrorMessage; the result is typed Object, so callers must cast.
 */
final class ResponseMapperTwo implements Func1<Status, Object> {
  private final SplashActivity activity;

  private ResponseMapperTwo(SplashActivity activity) {
    this.activity = activity;
  }

  public static Func1<Status, Object> create(SplashActivity activity) {
    return new ResponseMapperTwo(activity);
  }

  @Override
  public Object call(Status value) {
    return activity.unknownErrorMessage(value);
  }
}
