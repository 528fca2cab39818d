package io.galmevo.apps.dating.ui.login;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Maps each emitted Status to the result of getCaptchaCodeError. Other value types fail the cast.
 */
final class CaptchaResponseFunction implements Func1 {
  private final CaptchaActivity activity;

  private CaptchaResponseFunction(CaptchaActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(CaptchaActivity activity) {
    return new CaptchaResponseFunction(activity);
  }

  @Override
  public Object call(Object o) {
    return activity.getCaptchaCodeError((Status) o);
  }
}
