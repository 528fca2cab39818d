// Stand-in for Crashlytics: log lines and non-fatal exceptions go to android.util.Log (not to
// Timber, whose tree calls this class).
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    /** Reports would carry the signed-in user; here the user is only logged. */
    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "User " + identifier);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "User name " + name);
    }
}
