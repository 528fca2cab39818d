package logging.core;

import timber.log.Timber;

/**
 * Static printf-style log facade of the rtc classes. Hands every line on to Timber, so it goes
 * wherever the planted tree sends it.
 */
public final class Logger {

  private Logger() {
  }

  public static void info(String format, Object... args) {
    Timber.i(format, args);
  }

  public static void error(Throwable t, String format, Object... args) {
    Timber.e(t, format, args);
  }
}
