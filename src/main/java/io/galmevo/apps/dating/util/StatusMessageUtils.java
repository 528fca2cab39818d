/*
 * Maps a numeric string to an entry of the status message array and caches the array from the
 * first context it is given.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;

import io.galmevo.apps.dating.R;

public class StatusMessageUtils {

    private static String[] options;

    public static String getStatusMessage(Context context, String index) {

        if (options == null) {
            options = context.getResources().getStringArray(R.array.status_message_options);
        }

        String msgStr;
        try {
            // A null, non-numeric or out-of-range index falls back to the first entry.
            msgStr = options[Integer.parseInt(index)];
        } catch (Exception e) {
            msgStr = options[0];
        }
        return msgStr;
    }
}
