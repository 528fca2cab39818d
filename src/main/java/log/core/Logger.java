package log.core;

import timber.log.Timber;

/**
 * Static printf-style log facade of the chat and rancam screens. Hands every line on to Timber,
 * so it goes wherever the planted tree sends it.
 */
public final class Logger {

  private Logger() {
  }

  public static void debug(String format, Object... args) {
    Timber.d(format, args);
  }

  public static void info(String format, Object... args) {
    Timber.i(format, args);
  }

  public static void warn(String format, Object... args) {
    Timber.w(format, args);
  }

  public static void error(String format, Object... args) {
    Timber.e(format, args);
  }

  public static void error(Throwable t, String format, Object... args) {
    Timber.e(t, format, args);
  }
}
