/*
 * Decodes an integer bit mask of presence flags into yes/no checks, a display color and a label.
 * statusColor and statusText choose by the same precedence: in call first, then away, then online,
 * with a fallback when none of these bits is set.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;
import android.text.format.DateUtils;

import io.galmevo.apps.dating.R;

public class PresenceFlags {
    public static boolean isOnline(int flags) {
        return hasFlag(flags, 1);
    }

    public static boolean isInCall(int flags) {
        return hasFlag(flags, 2);
    }

    public static boolean isBusy(int flags) {
        return hasFlag(flags, 8);
    }

    public static boolean isAway(int flags) {
        return hasFlag(flags, 4);
    }

    public static boolean isInvisible(int flags) {
        return hasFlag(flags, 512);
    }

    private static boolean hasFlag(int flags, int flag) {
        // Compares the masked value with the whole mask. For example, flags 5 sets bits 1 and 4,
        // so isOnline and isAway are true and isInCall is false.
        return (flags & flag) == flag;
    }

    /**
     * Colors are ARGB ints with full alpha. The busy and invisible bits play no part, so flags 8
     * alone gets the fallback color.
     */
    public static int statusColor(int flags) {
        return isInCall(flags) ? 0xffd50000 :
                isAway(flags) ? 0xffffc107 :
                isOnline(flags) ? 0xffb2ff59 :
                0xff448aff;
    }

    /**
     * When in-call, away and online are all unset, the label shows how long ago lastSeen was,
     * measured against the current clock at one-second resolution with abbreviated units.
     */
    public static String statusText(Context context, int flags, long lastSeen) {
        return isInCall(flags) ? context.getString(R.string.in_call) :
                isAway(flags) ? context.getString(R.string.away) :
                isOnline(flags) ? context.getString(R.string.online) :
                        context.getString(R.string.profile_logined, DateUtils.getRelativeTimeSpanString(
                                lastSeen,
                                System.currentTimeMillis(),
                                DateUtils.SECOND_IN_MILLIS,
                                DateUtils.FORMAT_ABBREV_ALL));
    }
}
