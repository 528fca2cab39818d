/*
 * Two coin directions, earn and spend, each tied to a string resource id; string(context) resolves
 * it into the displayed label.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum CoinFlow {
    EARN(R.string.title_earn),
    SPEND(R.string.title_spend);

    private final int resId;

    CoinFlow(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
