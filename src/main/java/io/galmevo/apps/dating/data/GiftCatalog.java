/*
 * Declares a fixed list of seven CallInfo entries, each joining a string id with a number, a
 * string resource and a drawable.
 */
package io.galmevo.apps.dating.data;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.call.CallInfo;

public interface GiftCatalog {

    /**
     * Entries run from the largest number (1000) down to the smallest (10). As an interface field
     * the array reference is final, but its elements can still be replaced.
     */
    public static final CallInfo[] gifts = {
            new CallInfo("g.v2.watch", 1000, R.string.gift_watch, R.drawable.ic_watch_24dp),
            new CallInfo("g.v2.ring", 500, R.string.gift_ring, R.drawable.ic_heart_ring_24dp),
            new CallInfo("g.v2.martini", 200, R.string.gift_martini, R.drawable.ic_martini_24dp),
            new CallInfo("g.v2.tiramisu", 100, R.string.gift_tiramisu, R.drawable.ic_tiramisu_24dp),
            new CallInfo("g.v2.sundae", 50, R.string.gift_ice_cream, R.drawable.ic_ice_cream_24dp),
            new CallInfo("g.v2.cherry", 30, R.string.gift_cherry, R.drawable.ic_cherry_24dp),
            new CallInfo("g.v2.cookie", 10, R.string.gift_cookie, R.drawable.ic_cookie_24dp)
    };
}
