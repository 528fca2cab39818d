/*
 * Wraps the Play Store's billing AIDL service behind callbacks that report an IabResult, which
 * holds a code and a message. Calls must follow an order: startSetup comes first, and only after
 * its listener reports success may launchPurchaseFlow, queryInventoryAsync or consumeAsync run,
 * since checkSetupDone throws otherwise. A purchase is a two-step exchange: launchPurchaseFlow
 * stores the request code and listener, and handleActivityResult takes them back once when the
 * activity result arrives. The bound service is shared by the main thread and the worker threads,
 * and dispose clears it so that results still in flight are dropped.
 */
package com.renrorix.inapp.v3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Google Play in-app billing (API 3) for one-time products: binds the Play Store's billing
 * service, launches the buy flow, checks Google Play's signature on every purchase it hands on,
 * and consumes purchases. Inventory queries and consumption run off the main thread; their
 * listeners are called on it.
 */
public class IabHelper {
    /**
     * Response codes from the billing service. The others it can return (2, 4, 5, 6, 8) have no
     * constant here but are named by getResponseDesc.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Codes made by this helper itself. They are negative so they stay apart from the service's
     * codes 0 to 8 that getResponseDesc lists.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    /**
     * The item is owned already, from an earlier purchase that was never consumed. The listener
     * gets that purchase (verified) with this failure, so it can be consumed and credited now.
     */
    public static final int IABHELPER_ITEM_OWNED = -2000;

    /**
     * The only product type this class ever passes to the service, so only one-time products are
     * bought, listed or consumed.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Keys of the billing service's reply bundles and result Intent; RESPONSE_CODE is read both
     * from buy-intent bundles and from the purchase result Intent.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Present in a getPurchases reply when more owned items remain; queryPurchases passes it back
     * to fetch the next page.
     */
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * API version sent on every service call; setup succeeds only if isBillingSupported accepts
     * it.
     */
    private static final int API_VERSION = 3;

    /**
     * Hears the outcome of startSetup: 0 on success, otherwise the service's own code, -1001, or 3
     * when the service cannot be bound.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Called on the main thread, and not at all if the service is gone by the time the result is
     * delivered.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * The purchase is null except on success, on -1003, and on IABHELPER_ITEM_OWNED, where it can
     * still be null.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The arguments come purchase first, unlike the other listeners, which take the result first.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The application context, taken in the constructor so the helper holds no activity.
     */
    private final Context context;
    /** Google Play's public key for this app, base64 X.509: every purchase must be signed with it. */
    private final String signatureBase64;
    /**
     * Worker-thread results are posted through this handler so that listeners run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean debugLog;
    private String debugTag = "IabHelper";

    /**
     * Written by the binder callbacks on the main thread and read by worker threads. It is
     * volatile so each thread sees the latest value, including null after a disconnect or dispose.
     */
    private volatile IInAppBillingService service;
    /**
     * Kept so dispose can unbind; it is null when the helper was never bound or when bindService
     * failed.
     */
    private ServiceConnection serviceConnection;
    /**
     * True only after isBillingSupported returned OK. A disconnect does not reset it, which is why
     * checkSetupDone also tests service.
     */
    private boolean setupDone;

    /**
     * Request code of the buy flow in progress; handleActivityResult ignores results that carry
     * any other code.
     */
    private int requestCode;
    /**
     * Non-null only while a buy flow is pending. handleActivityResult clears it before calling it,
     * so each flow is answered once.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The key may be null or empty here, but verifyPurchase then rejects every purchase.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    /**
     * Controls logDebug output and its tag only; the Timber warnings for failed signatures are
     * written regardless.
     */
    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    /**
     * Binds Google Play's billing service and checks that it sells one-time products. The listener
     * hears once, on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A second call on a helper that is already set up throws. After dispose, setupDone is
        // false again and startSetup may run anew.
        if (setupDone) {
            throw new IllegalStateException("IabHelper is already set up.");
        }
        // The connection's callbacks run on the main thread, so the setup listener is normally
        // called there; the bindService failure below calls it directly on the caller's thread
        // instead.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null only for a null binder; in that case setup reports
                // billing as unavailable.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Any code other than 0 is handed to the listener as it is, and setupDone
                    // stays false.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so the listener can start a purchase or a query at
                // once.
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // setupDone stays true here. checkSetupDone still refuses new work while service
                // is null, and worker results are dropped on delivery.
                service = null;
            }
        };

        // Android will not bind a service from an implicit intent, so the Play Store package is
        // set.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false, nothing will ever call the connection. The connection is
        // dropped so dispose does not try to unbind it, and the listener is told at once.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Unbinds the billing service; no listener hears anything afterwards. */
    public void dispose() {
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound. That is logged and ignored so the fields below are still cleared.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                logDebug("Billing service was not bound.");
            }
        }
        // Clearing service makes queued query and consume callbacks skip their listeners. Clearing
        // purchaseListener makes a later handleActivityResult return false.
        setupDone = false;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks Google Play for the buy flow of one product and starts it; the result comes back to the
     * activity's onActivityResult with this request code, for handleActivityResult. The payload is
     * echoed in the signed purchase, for the caller to check.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        // Before setup, or after a disconnect, this throws IllegalStateException to the caller
        // instead of reaching the listener.
        checkSetupDone("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, developerPayload);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                // findOwnedPurchase runs a full owned-items query on the calling thread before the
                // listener hears anything. The purchase handed on is null if that query fails or
                // finds no verified purchase of this sku.
                Purchase owned = findOwnedPurchase(sku);
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_ITEM_OWNED, "Item already owned."), owned);
                return;
            }
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent."), null);
                return;
            }
            // Stored before the activity starts, so handleActivityResult recognises the result.
            // The listener is cleared again below if sending fails.
            this.requestCode = requestCode;
            purchaseListener = listener;
            // The empty Intent and the zero flag values add nothing to the PendingIntent; the
            // outcome reaches the activity's onActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            return;
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Reached only when starting the flow failed. requestCode keeps its new value, but with no
        // listener handleActivityResult returns false.
        purchaseListener = null;
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Takes the result of the buy flow started by launchPurchaseFlow; false for any other request.
     * A purchase reaches the listener as a success only when Google Play's signature verifies.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves results of other requests, or results with no pending flow, to
        // the activity's own handling.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a listener that starts a new purchase sets a fresh
        // listener that is not wiped afterwards.
        purchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result."), null);
            return true;
        }
        // An intent with no extras gives -1002, so a RESULT_OK with such data is reported as
        // "Problem purchasing item" with that code. Extras that lack RESPONSE_CODE count as 0.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Success needs both the activity result and the billing code; a purchase is built and
        // handed on only in this branch.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "IAB returned null purchaseData or dataSignature."), null);
                return true;
            }
            Purchase purchase;
            try {
                // The JSON is parsed before verification, so the sku is available for the log and
                // the failure message.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // The raw JSON string is checked, not the parsed purchase, because the signature
            // covers those exact characters.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                Timber.w("Purchase signature verification FAILED for sku %s", purchase.getSku());
                // The purchase that failed the check is still passed on; the -1003 code tells the
                // caller it did not verify.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            // The activity result was OK but the billing code was not; that code is passed through
            // as the result.
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // RESULT_CANCELED maps to this helper's -1005, not to the service's code 1.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /** The purchases Google Play reports as owned; those whose signature fails fail the query. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Throws on the caller's thread if setup is not done. Everything after that runs on a new
        // thread for each call, so overlapping queries do not share state.
        checkSetupDone("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // queryPurchases can return a code other than 0 after filling part of the
                    // inventory, and that partial inventory is still handed to the listener.
                    int response = queryPurchases(inventory);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final values, and result is assigned in several branches.
                final IabResult finalResult = result;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when dispose or a disconnect cleared the service between the
                        // query and its delivery.
                        if (service != null) {
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    }
                });
            }
        }, "iab-query").start();
    }

    /** Consumes an owned purchase so it can be bought again; the listener may be null. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                String token = purchase.getToken();
                // Without a token there is nothing to consume, so -1007 is reported without
                // calling the service. The purchase itself must be non-null, since it is read here
                // on the worker thread.
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
                } else {
                    try {
                        // Read once into a local because dispose or a disconnect may null the
                        // field between the check and the call; a null service reports code 3.
                        IInAppBillingService billing = service;
                        int response = billing == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                                : billing.consumePurchase(API_VERSION, context.getPackageName(), token);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + purchase.getSku()
                                : "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                                "Remote exception while consuming. PurchaseInfo: " + purchase);
                    }
                }
                // The consume still runs without a listener; only the post to the main thread is
                // skipped.
                if (listener != null) {
                    final IabResult finalResult = result;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // As with queries, the report is skipped once the service is gone.
                            if (service != null) {
                                listener.onConsumeFinished(purchase, finalResult);
                            }
                        }
                    });
                }
            }
        }, "iab-consume").start();
    }

    /**
     * Turns any code into a "code:text" string for messages; unknown values keep their number, so
     * 42 gives "42:Unknown IAB Helper Error".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "1:User Canceled";
            case 2:
                return "2:Unknown";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "3:Billing Unavailable";
            case 4:
                return "4:Item unavailable";
            case 5:
                return "5:Developer Error";
            case 6:
                return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                return "7:Item Already Owned";
            case 8:
                return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION:
                return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE:
                return "-1002:Bad response received";
            case IABHELPER_VERIFICATION_FAILED:
                return "-1003:Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED:
                return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED:
                return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
                return "-1006:Unknown purchase response";
            case IABHELPER_MISSING_TOKEN:
                return "-1007:Missing token";
            case IABHELPER_ITEM_OWNED:
                return "-2000:Item owned, to be consumed";
            default:
                return code + ":Unknown IAB Helper Error";
        }
    }

    /**
     * Both tests are needed: setupDone stays true after a disconnect, and service is already set
     * before isBillingSupported has answered.
     */
    private void checkSetupDone(String operation) {
        if (!setupDone || service == null) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /** Fills the inventory with every owned product whose signature verifies. */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // Null asks for the first page; the loop ends when a page brings no continuation token.
        String continueToken = null;
        do {
            // Re-read for every page, so a disconnect between pages ends the loop with code 3.
            IInAppBillingService billing = service;
            if (billing == null) {
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            }
            Bundle ownedItems = billing.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            // A page lacking any of the three lists fails the whole query with -1002, even though
            // items from earlier pages were already added.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            // The two lists are matched by index: entry i of the data list is signed by entry i of
            // the signature list.
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                // Items before the bad one, on this page and on earlier pages, stay in the
                // inventory.
                if (!verifyPurchase(purchaseData, signature)) {
                    Timber.w("Purchase signature verification FAILED for an owned item: %s", purchaseData);
                    return IABHELPER_VERIFICATION_FAILED;
                }
                // A JSONException from Purchase leaves the loop. queryInventoryAsync maps it to
                // -1002, and findOwnedPurchase maps it to null.
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
            }
            // A missing or empty token ends the loop.
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The verified owned purchase of a sku, or null. */
    private Purchase findOwnedPurchase(String sku) throws RemoteException {
        // A fresh inventory, so only this query's results are searched. A RemoteException passes
        // up to launchPurchaseFlow, which reports -1001.
        Inventory inventory = new Inventory();
        try {
            if (queryPurchases(inventory) != BILLING_RESPONSE_RESULT_OK) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        // queryPurchases adds only verified purchases, so any purchase returned here has passed
        // verifyPurchase.
        return inventory.getPurchase(sku);
    }

    /** True only when the data carries a valid SHA1withRSA signature by this app's Play key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // A missing piece gives false instead of an exception: no data, no key or no signature.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and parsed again on every call; a malformed key throws and is
            // caught below, which gives false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // Checked over the UTF-8 bytes of the JSON exactly as received, so any reformatting of
            // the string would fail the check.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            Timber.w(e, "Purchase signature could not be checked");
            return false;
        }
    }

    private static int getResponseCodeFromBundle(Bundle bundle) {
        if (bundle == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // The code may be absent, an Integer or a Long. Absent counts as 0, and a Long such as 7L
        // becomes the int 7.
        Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        // Any other type is not a usable response code, and the exception names its class.
        throw new IllegalStateException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    private static int getResponseCodeFromIntent(Intent intent) {
        // A result Intent without extras gives a null bundle, and so the code -1002.
        return getResponseCodeFromBundle(intent.getExtras());
    }

    private void postToMain(Runnable runnable) {
        // The task runs on the main thread after everything already queued there.
        mainHandler.post(runnable);
    }

    private void logDebug(String message) {
        if (debugLog) {
            // Timber.tag applies the tag to this one log call only.
            Timber.tag(debugTag).d(message);
        }
    }
}
