/*
 * Adapts an RxJava Action1 of Boolean into a call on the held SplashActivity, passing each emitted
 * result unchanged to onInitSuccess.
 */
package io.galmevo.apps.dating.ui;

import rx.functions.Action1;

final class BooleanResultCallback implements Action1<Boolean> {
  private final SplashActivity activity;

  private BooleanResultCallback(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to build one; every call returns a
   * fresh instance.
   */
  public static Action1<Boolean> create(SplashActivity activity) {
    return new BooleanResultCallback(activity);
  }

  @Override
  public void call(Boolean result) {
    activity.onInitSuccess(result);
  }
}
