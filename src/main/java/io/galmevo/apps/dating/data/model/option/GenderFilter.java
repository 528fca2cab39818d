/*
 * Gender filter options (all, male, female), each mapped to a string resource id; string(context)
 * resolves that id for display.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum GenderFilter {
    ALL(R.string.all),
    MALE(R.string.male),
    FEMALE(R.string.female);

    private final int resId;

    GenderFilter(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
