/*
 * An Rx Action1 that hands each emitted LocationSettingsResult to
 * SetupProfileActivity.resolveLocationSettings, bound to the activity given at creation.
 */
package io.galmevo.apps.dating.ui.login;

import com.google.android.gms.location.LocationSettingsResult;

import rx.functions.Action1;

final class ProfileLocationSettingsAction implements Action1 {
  private final SetupProfileActivity activity;

  private ProfileLocationSettingsAction(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SetupProfileActivity activity) {
    return new ProfileLocationSettingsAction(activity);
  }

  /**
   * Raw Action1, so the Object argument is cast; other value types throw ClassCastException.
   */
  @Override
  public void call(Object o) {
    activity.resolveLocationSettings((LocationSettingsResult) o);
  }
}
