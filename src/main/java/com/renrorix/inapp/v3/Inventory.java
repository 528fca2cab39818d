package com.renrorix.inapp.v3;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases Google Play reports as owned (bought and not yet consumed), by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** The owned purchase of this sku, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
