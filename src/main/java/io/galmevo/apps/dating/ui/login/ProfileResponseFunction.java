package io.galmevo.apps.dating.ui.login;

import io.grpc.bg;

import rx.b.g;

/**
 * Maps each emitted bg to the result of getErrorMessage. Other value types fail the cast.
 */
final class ProfileResponseFunction implements g {
  private final SetupProfileActivity activity;

  private ProfileResponseFunction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static g create(SetupProfileActivity activity) {
    return new ProfileResponseFunction(activity);
  }

  @Override
  public Object call(Object o) {
    return activity.getErrorMessage((bg) o);
  }
}
