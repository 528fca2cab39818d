package io.galmevo.apps.dating.util;

import android.widget.TextView;

import io.galmevo.apps.dating.ui.widget.TextFormatter;

/**
 * Small helpers that wire views to the app's view helpers.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /** From now on every text the view shows passes through the formatter. */
  public static void attach(TextView textView, TextFormatter formatter) {
    textView.addTextChangedListener(formatter);
  }
}
