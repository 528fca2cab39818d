package io.galmevo.apps.dating.ui.login;

import com.backend.api.client.grpc.model.AuthResponse;

import rx.b.b_2;

/**
 * Delivers a successful AuthResponse to the activity. Any other value type fails the cast.
 */
final class ProfileResultAction implements b_2 {
  private final SetupProfileActivity activity;

  private ProfileResultAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(SetupProfileActivity activity) {
    return new ProfileResultAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.onSignUpSuccess((AuthResponse) o);
  }
}
