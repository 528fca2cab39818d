/*
 * Ranking period options (this week, last week), each keeping a string resource id that
 * string(context) turns into its label.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum RankPeriod {
    THIS_WEEK(R.string.this_week),
    LAST_WEEK(R.string.last_week);

    private final int resId;

    RankPeriod(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
