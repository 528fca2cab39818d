/*
 * An Rx Action1 that passes each emitted LoginResponse to SetupProfileActivity.onSignUpSuccess,
 * bound to the activity given at creation.
 */
package io.galmevo.apps.dating.ui.login;

import com.server.rpc.proto.user.message.LoginResponse;

import rx.functions.Action1;

final class ProfileResultAction implements Action1 {
  private final SetupProfileActivity activity;

  private ProfileResultAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SetupProfileActivity activity) {
    return new ProfileResultAction(activity);
  }

  /**
   * Raw Action1, so the argument is cast; a value of another type throws ClassCastException.
   */
  @Override
  public void call(Object o) {
    activity.onSignUpSuccess((LoginResponse) o);
  }
}
