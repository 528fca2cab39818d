/*
 * Removes a RelativeLayout rule on any API level.
 */
package io.galmevo.apps.dating.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.RelativeLayout;

public class LayoutUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void removeRuleCompat(RelativeLayout.LayoutParams params, int rule) {
        if (VersionUtils.isAtLeastSdk(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            params.removeRule(rule);
        } else {
            // removeRule() is not available before API 17
            params.addRule(rule, 0);
        }
    }
}
