package io.galmevo.apps.dating.ui.login;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Maps each emitted Status to the result of getErrorMessage. Other value types fail the cast.
 */
final class ProfileResponseFunction implements Func1 {
  private final SetupProfileActivity activity;

  private ProfileResponseFunction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(SetupProfileActivity activity) {
    return new ProfileResponseFunction(activity);
  }

  @Override
  public Object call(Object o) {
    return activity.getErrorMessage((Status) o);
  }
}
