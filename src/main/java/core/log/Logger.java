package core.log;

import timber.log.Timber;

/**
 * Static printf-style log facade of the notification helpers. Hands every line on to Timber, so
 * it goes wherever the planted tree sends it.
 */
public final class Logger {

  private Logger() {
  }

  public static void debug(String format, Object... args) {
    Timber.d(format, args);
  }

  public static void error(Throwable t, String format, Object... args) {
    Timber.e(t, format, args);
  }
}
