package io.galmevo.apps.dating.util;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.crashlytics.android.Crashlytics;

/**
 * Crash reports name the user they happened to.
 */
public final class CrashlyticsUtils {

  private CrashlyticsUtils() {
  }

  /** Called once the user has signed in. */
  public static void setUser(ProfileResponse user) {
    Crashlytics.setUserIdentifier(String.valueOf(user.id));
    Crashlytics.setUserName(user.displayName);
  }
}
