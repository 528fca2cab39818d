/*
 * Keeps one purchase's signed data JSON and signature exactly as received, and reads the order id,
 * sku, payload and token from that JSON once, when the object is built; the getters then only
 * return stored fields.
 */
package com.renrorix.inapp.v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play signed it: the purchase data JSON and its signature, kept as
 * received so that they can be checked and sent on unchanged.
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Throws JSONException when the text is not a JSON object; optString yields an empty
        // string, never null, for any absent field.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        // The sku comes from "productId", which Inventory uses as its map key.
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken"; empty when both are absent.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
