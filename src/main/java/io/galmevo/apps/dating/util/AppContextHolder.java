/*
 * Holds one process-wide Context in a static field; getAppContext returns null until setAppContext
 * has been called.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;

public final class AppContextHolder {

  private static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppContext(Context appContext) {
    AppContextHolder.appContext = appContext;
  }
}
