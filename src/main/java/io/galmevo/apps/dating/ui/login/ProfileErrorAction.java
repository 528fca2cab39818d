/*
 * An Rx Action1 that passes each received Throwable to SetupProfileActivity.onSetupError.
 */
package io.galmevo.apps.dating.ui.login;

import rx.functions.Action1;

final class ProfileErrorAction implements Action1 {
  private final SetupProfileActivity activity;

  private ProfileErrorAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SetupProfileActivity activity) {
    return new ProfileErrorAction(activity);
  }

  /**
   * A value that is not a Throwable fails the cast and never reaches the activity.
   */
  @Override
  public void call(Object o) {
    activity.onSetupError((Throwable) o);
  }
}
