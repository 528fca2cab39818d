package io.galmevo.apps.dating.ui.login;

import rx.b.b_2;

/**
 * Shows each emitted string as a setup error. Other value types fail the cast.
 */
final class ProfileStringAction implements b_2 {
  private final SetupProfileActivity activity;

  private ProfileStringAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(SetupProfileActivity activity) {
    return new ProfileStringAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.showSetupError((String) o);
  }
}
