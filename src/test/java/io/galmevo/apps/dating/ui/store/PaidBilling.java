package io.galmevo.apps.dating.ui.store;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PurchaseLedger;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test only: a Google Play that takes payments. Checkout charges the order into Google Play's
 * record (PurchaseLedger, where the backend verifies it) and signs the purchase with its own key,
 * whose public half {@link #publicKey()} a test must give the app in place of the real Play key.
 */
final class PaidBilling extends IInAppBillingService.Stub {
  private final KeyPair key;
  /** Owned (paid, not consumed) purchases: token -> {sku, data, signature}. */
  private final Map<String, String[]> owned = new LinkedHashMap<>();
  private String checkoutSku;
  private String checkoutPayload;

  PaidBilling() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    key = generator.generateKeyPair();
  }

  String publicKey() {
    return Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
  }

  @Override public int isBillingSupported(int apiVersion, String packageName, String type) {
    return 0;
  }

  @Override public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) {
    checkoutSku = sku;
    checkoutPayload = developerPayload;
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", 0);
    result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
        new Intent("checkout"), PendingIntent.FLAG_IMMUTABLE));
    return result;
  }

  /** The user pays at checkout: the result the buy flow hands back to the app. */
  synchronized Intent pay() throws Exception {
    PurchaseLedger.Order order = PurchaseLedger.charge(checkoutSku);
    String data = new JSONObject()
        .put("orderId", order.orderId)
        .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
        .put("productId", checkoutSku)
        .put("purchaseTime", System.currentTimeMillis())
        .put("purchaseState", 0)
        .put("developerPayload", checkoutPayload)
        .put("purchaseToken", order.token)
        .toString();
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(key.getPrivate());
    signer.update(data.getBytes("UTF-8"));
    String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    owned.put(order.token, new String[] {checkoutSku, data, signature});
    return new Intent().putExtra("RESPONSE_CODE", 0)
        .putExtra("INAPP_PURCHASE_DATA", data)
        .putExtra("INAPP_DATA_SIGNATURE", signature);
  }

  @Override public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    ArrayList<String> skus = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> signatures = new ArrayList<>();
    for (String[] purchase : owned.values()) {
      skus.add(purchase[0]);
      data.add(purchase[1]);
      signatures.add(purchase[2]);
    }
    Bundle result = new Bundle();
    result.putInt("RESPONSE_CODE", 0);
    result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
    result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return result;
  }

  @Override public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    return owned.remove(purchaseToken) != null ? 0 : 8;
  }
}
