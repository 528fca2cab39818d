package io.galmevo.apps.dating.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour helpers for the user colours that tint chats, profiles and bubbles.
 */
public final class ColorUtils {

  /** Text on a light background: black at 87%, the usual primary text. */
  private static final int DARK_TEXT = 0xDE000000;
  /** Icons on a light background: black at 54%. */
  private static final int DARK_ICON = 0x8A000000;
  /** Toolbar text and icons on a light colour. */
  private static final int DARK_GREY = 0xFF444444;

  private ColorUtils() {
  }

  /** The text wrapped in an HTML font tag of the given colour ("#RRGGBB"), for Html.fromHtml. */
  public static String colorize(String text, String colorHex) {
    return "<font color=\"" + colorHex + "\">" + TextUtils.htmlEncode(text) + "</font>";
  }

  /**
   * True when the colour is light enough that dark text reads better on it than white, judged by
   * its perceived brightness (ITU-R BT.601 weights).
   */
  public static boolean isLightColor(int color) {
    double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color)
        + 0.114 * Color.blue(color);
    return brightness >= 160;
  }

  /** The text colour that reads on the given background: dark on light colours, else white. */
  public static int contrastTextColor(int color) {
    return isLightColor(color) ? DARK_TEXT : Color.WHITE;
  }

  /** The icon tint that shows on the given background: dark on light colours, else white. */
  public static int getContrastColor(int color) {
    return isLightColor(color) ? DARK_ICON : Color.WHITE;
  }

  /** Toolbar text and icon colour: dark grey on a light colour, white on any other. */
  public static int getStateColor(boolean isLight) {
    return isLight ? DARK_GREY : Color.WHITE;
  }

  /** The same hue at 80% brightness, as for a status bar over a toolbar of that colour. */
  public static int darken(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.8f;
    return Color.HSVToColor(Color.alpha(color), hsv);
  }
}
