// Stand-in for Google Play's record of paid orders, which a backend looks a purchase token up in
// (the Play Developer API) before it credits an in-app purchase.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Orders are written only where a payment was taken. The billing stand-in takes none, so in this
 * app's runs the ledger stays empty and no purchase verifies.
 */
public final class PurchaseLedger {

    /** A paid order: what Google Play tells a server about a purchase token. */
    public static final class Order {
        public final String productId;
        public final String orderId;
        public final String token;

        Order(String productId, String orderId, String token) {
            this.productId = productId;
            this.orderId = orderId;
            this.token = token;
        }
    }

    private static final Map<String, Order> ORDERS = new HashMap<>();

    private PurchaseLedger() {
    }

    /** Records a paid order of one product, with a new order id and purchase token. */
    public static synchronized Order charge(String productId) {
        String id = UUID.randomUUID().toString();
        Order order = new Order(productId, "GPA." + id.substring(0, 18), id);
        ORDERS.put(order.token, order);
        return order;
    }

    /** The paid order behind a purchase token, or null when Google Play has none. */
    public static synchronized Order find(String token) {
        return ORDERS.get(token);
    }
}
