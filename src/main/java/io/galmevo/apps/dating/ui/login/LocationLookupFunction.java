/*
 * An Rx Func1 that maps each emitted Location to whatever LocationProvider.lookup returns for it,
 * using the provider fixed at creation.
 */
package io.galmevo.apps.dating.ui.login;

import android.location.Location;

import com.renrorix.location.LocationProvider;

import rx.functions.Func1;

final class LocationLookupFunction implements Func1 {
  private final LocationProvider locationSource;

  private LocationLookupFunction(LocationProvider locationSource) {
    this.locationSource = locationSource;
  }

  public static Func1 create(LocationProvider locationSource) {
    return new LocationLookupFunction(locationSource);
  }

  /**
   * Func1 is raw here, so the argument arrives as Object; any non-Location value fails the cast
   * with ClassCastException.
   */
  @Override
  public Object call(Object o) {
    return locationSource.lookup((Location) o);
  }
}
