/*
 * Fixed store catalog of six StoreItem heart packs and four TokenPack memberships, each keyed by a
 * string id.
 */
package io.galmevo.apps.dating.data;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.store.StoreItem;
import io.galmevo.apps.dating.ui.store.TokenPack;

public class StoreCatalog {

    /**
     * Each id's number matches the first numeric argument, for example "h.500" with 500. Entries
     * ascend from 50 to 2000.
     */
    public static final StoreItem[] hearts = {
            new StoreItem("h.50", 50, 0, R.string.hearts_50, 5, false),
            new StoreItem("h.100", 100, 4, R.string.hearts_100, 10, false),
            new StoreItem("h.200", 200, 10, R.string.hearts_200, 20, false),
            new StoreItem("h.500", 500, 40, R.string.hearts_500, 50, false),
            new StoreItem("h.1000", 1000, 100, R.string.hearts_1000, 100, false),
            new StoreItem("h.2000", 2000, 250, R.string.hearts_2000, 200, false)
    };

    /**
     * In each TokenPack the id's number equals the last argument, for example "m.50" with 50.
     */
    public static final TokenPack[] memberships = {
            new TokenPack("m.4", 1, 4),
            new TokenPack("m.50", 10, 50),
            new TokenPack("m.300", 50, 300),
            new TokenPack("m.1000", 100, 1000),
    };
}
