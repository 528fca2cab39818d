package io.galmevo.apps.dating.data;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import e.a.b_2;

/**
 * Builds the logging tree that sends warnings and errors to Crashlytics.
 */
public class LogTreeFactory {

    public static b_2 createTree() {
        return new b_2() {
            @Override
            protected void a(int priority, String tag, String message, Throwable t) {
                // Verbose, debug and info never leave the device, and nothing is sent unless the
                // e_2.j() check passes.
                if (priority == Log.VERBOSE
                        || priority == Log.DEBUG
                        || priority == Log.INFO
                        || !io.fabric.sdk.android.e_2.j()) {
                    return;
                }
                Crashlytics.log(priority, tag, message);
                // Throwables are sent as exceptions only at ERROR; a WARN throwable is dropped.
                if (t != null && priority == Log.ERROR) {
                    Crashlytics.logException(t);
                }
            }
        };
    }

}
