/*
 * Reports whether the device's API level is at or above the given value.
 */
package io.galmevo.apps.dating.util;

import android.os.Build;

public class VersionUtils {

    public static boolean isAtLeastSdk(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
