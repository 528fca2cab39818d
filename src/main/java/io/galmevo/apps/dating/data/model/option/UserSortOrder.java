/*
 * Sort orders for user lists, each paired with a string resource id; resId() exposes the id and
 * string(context) returns the localized label.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum UserSortOrder {
    LOGINED(R.string.logined),
    TRENDING(R.string.trending),
    JOINED(R.string.joined),
    RANKING(R.string.ranking);

    private final int resId;

    UserSortOrder(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
