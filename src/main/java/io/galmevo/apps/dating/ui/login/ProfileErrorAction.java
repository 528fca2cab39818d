package io.galmevo.apps.dating.ui.login;

import rx.b.b_2;

/**
 * Routes each emitted Throwable to the activity's setup error handling.
 */
final class ProfileErrorAction implements b_2 {
  private final SetupProfileActivity activity;

  private ProfileErrorAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(SetupProfileActivity activity) {
    return new ProfileErrorAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.onSetupError((Throwable) o);
  }
}
