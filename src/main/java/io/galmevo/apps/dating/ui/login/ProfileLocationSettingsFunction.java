/*
 * An Rx Func1 that maps each emitted LocationSettingsResult to the value of
 * SetupProfileActivity.requestLocation, pairing it with a LocationRequest fixed at creation.
 */
package io.galmevo.apps.dating.ui.login;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;

import rx.functions.Func1;

final class ProfileLocationSettingsFunction implements Func1 {
  private final SetupProfileActivity activity;

  /**
   * Captured once, so every emission handled by this instance uses this same request object.
   */
  private final LocationRequest locationRequest;

  private ProfileLocationSettingsFunction(SetupProfileActivity activity,
      LocationRequest locationRequest) {
    this.activity = activity;
    this.locationRequest = locationRequest;
  }

  public static Func1 create(SetupProfileActivity activity, LocationRequest locationRequest) {
    return new ProfileLocationSettingsFunction(activity, locationRequest);
  }

  /**
   * The returned Object is whatever requestLocation returns; a non-LocationSettingsResult argument
   * throws ClassCastException.
   */
  @Override
  public Object call(Object o) {
    return activity.requestLocation(locationRequest, (LocationSettingsResult) o);
  }
}
