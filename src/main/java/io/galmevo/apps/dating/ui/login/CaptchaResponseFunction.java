package io.galmevo.apps.dating.ui.login;

import io.grpc.bg;

import rx.b.g;

/**
 * Maps each emitted bg to the result of getCaptchaCodeError. Other value types fail the cast.
 */
final class CaptchaResponseFunction implements g {
  private final CaptchaActivity activity;

  private CaptchaResponseFunction(CaptchaActivity activity) {
    this.activity = activity;
  }

  public static g create(CaptchaActivity activity) {
    return new CaptchaResponseFunction(activity);
  }

  @Override
  public Object call(Object o) {
    return activity.getCaptchaCodeError((bg) o);
  }
}
