package io.galmevo.apps.dating.ui.login;

import com.google.android.gms.location.LocationSettingsResult;

import rx.b.b_2;

/**
 * Passes each emitted LocationSettingsResult to resolveLocationSettings. Other value types fail
 * the cast.
 */
final class ProfileLocationSettingsAction implements b_2 {
  private final SetupProfileActivity activity;

  private ProfileLocationSettingsAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(SetupProfileActivity activity) {
    return new ProfileLocationSettingsAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.resolveLocationSettings((LocationSettingsResult) o);
  }
}
