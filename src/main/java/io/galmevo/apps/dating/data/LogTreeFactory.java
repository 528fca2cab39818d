/*
 * Builds a Timber tree that forwards only WARN, ERROR and ASSERT calls to Crashlytics. For errors
 * it also sends the throwable as a separate exception report.
 */
package io.galmevo.apps.dating.data;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class LogTreeFactory {

    public static Timber.Tree createTree() {
        return new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Verbose, debug and info never leave the device, and nothing is sent unless the
                // Fabric.isInitialized() check passes.
                if (priority == Log.VERBOSE
                        || priority == Log.DEBUG
                        || priority == Log.INFO
                        || !io.fabric.sdk.android.Fabric.isInitialized()) {
                    return;
                }
                Crashlytics.log(priority, tag, message);
                // Only ERROR sends the throwable; a WARN or ASSERT that carries a throwable
                // records just the message.
                if (t != null && priority == Log.ERROR) {
                    Crashlytics.logException(t);
                }
            }
        };
    }

}
