/*
 * Converts dp to pixels, caching the display density on first use; AppContextHolder must be set
 * before the first call.
 */
package io.galmevo.apps.dating.util;

public class DensityUtils {

  private static float density;

  public static int dpToPx(float dp) {
    if (density == 0) {
      density = AppContextHolder.getAppContext()
          .getResources()
          .getDisplayMetrics().density;
    }

    // Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 gives (int) 15.5 = 15.
    return (int) (dp * density + 0.5f);
  }
}
