package io.galmevo.apps.dating.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures, read from the context's own display metrics.
 */
public final class DisplayUtils {

  private DisplayUtils() {
  }

  /** Density-independent pixels as (unrounded) pixels on this screen. */
  public static float dpToPx(Context context, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }

  /** The screen width in pixels, in the current orientation. */
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
