/*
 * An Rx Action1 that passes each emitted String to SetupProfileActivity.showSetupError.
 */
package io.galmevo.apps.dating.ui.login;

import rx.functions.Action1;

final class ProfileStringAction implements Action1 {
  private final SetupProfileActivity activity;

  private ProfileStringAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SetupProfileActivity activity) {
    return new ProfileStringAction(activity);
  }

  /**
   * A non-String value fails the cast; a null passes the cast and reaches showSetupError
   * unchanged.
   */
  @Override
  public void call(Object o) {
    activity.showSetupError((String) o);
  }
}
