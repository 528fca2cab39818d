/*
 * Region choices, from the whole world down to single continents, each mapped to a string resource
 * id; string(context) resolves that id through the given context for display.
 */
package io.galmevo.apps.dating.data.model.option;

import android.content.Context;

import io.galmevo.apps.dating.R;

public enum Region {
    WORLD(R.string.world),
    ASIA(R.string.asia),
    NORTH_AMERICA(R.string.north_america),
    EUROPE(R.string.europe),
    SOUTH_AMERICA(R.string.south_america),
    OCEANIA(R.string.oceania),
    AFRICA(R.string.africa);

    private final int resId;

    Region(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }

}
