package io.galmevo.apps.dating.ui.login;

import rx.b.b_2;

/**
 * Sends an emitted Throwable to onLocationError, so any failure routed here is handled as a
 * location error.
 */
final class ProfileFailureAction implements b_2 {
  private final SetupProfileActivity activity;

  private ProfileFailureAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(SetupProfileActivity activity) {
    return new ProfileFailureAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.onLocationError((Throwable) o);
  }
}
