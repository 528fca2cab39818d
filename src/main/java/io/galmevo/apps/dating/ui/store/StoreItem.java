package io.galmevo.apps.dating.ui.store;

import android.support.annotation.StringRes;

/**
 * A pack of hearts sold through Google Play. The sku is the Play product id; the server credits
 * the hearts once it has verified the purchase.
 */
public class StoreItem {

    public final String sku;
    public final int hearts;
    public final int bonus;
    @StringRes public final int titleRes;
    public final int price;
    public final boolean featured;

    public StoreItem(String sku, int hearts, int bonus, @StringRes int titleRes, int price, boolean featured) {
        this.sku = sku;
        this.hearts = hearts;
        this.bonus = bonus;
        this.titleRes = titleRes;
        this.price = price;
        this.featured = featured;
    }
}
