// Stand-in for Google Play's in-app billing service (the Play Store app's side of the
// IInAppBillingService binder): no payment can be taken here, so it always answers unpaid.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Billing is supported, but checkout never takes a payment: every purchase ends with an error
 * (no buy intent), nothing is ever owned and there is nothing to consume. Google Play's record of
 * paid orders (PurchaseLedger) is never written from here.
 */
public class InAppBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_ERROR);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return RESULT_ITEM_NOT_OWNED;
            }
        };
    }
}
