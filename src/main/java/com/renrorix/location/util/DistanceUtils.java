package com.renrorix.location.util;

import android.location.Location;

import java.util.Locale;

/**
 * How far away another user is, for showing: "850 m", "3.2 km", "42 km".
 */
public final class DistanceUtils {

  private DistanceUtils() {
  }

  /**
   * The distance from this device's location to the given point, rounded to what is worth
   * telling; empty when either end is unknown.
   */
  public static CharSequence formatDistance(Location from, Double latitude, Double longitude) {
    if (from == null || latitude == null || longitude == null) {
      return "";
    }
    float[] results = new float[1];
    Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude,
        results);
    float meters = results[0];
    if (meters < 1000) {
      return String.format(Locale.getDefault(), "%d m", Math.round(meters));
    } else if (meters < 10000) {
      return String.format(Locale.getDefault(), "%.1f km", meters / 1000f);
    } else {
      return String.format(Locale.getDefault(), "%d km", Math.round(meters / 1000f));
    }
  }
}
