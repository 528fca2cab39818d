/*
 * Runs the in-app billing flow for one activity through IabHelper, then reports each purchase to
 * the server through PurchaseSyncObservable. The class is its own callback for setup, inventory
 * query, purchase and consume. Control runs from setup to an inventory query (standard store only)
 * that consumes leftover heart purchases, or from launchPurchase to onIabPurchaseFinished to
 * consume to server sync. The callbacks share the helper (null after a failed setup or dispose),
 * the pending item, one progress dialog and the setupComplete flag. Server replies go to the
 * PurchaseListener and are logged as purchase events, and failures show dialogs that offer an
 * email to support.
 */
package com.renrorix.inapp.v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.app.net.rpc.payment.proto.PlayV3Response;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import timber.log.Timber;
import io.grpc.Status;
import io.grpc.Status.Code;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.PurchaseSyncObservable;
import io.galmevo.apps.dating.data.StoreCatalog;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.store.StoreItem;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DeviceInfo;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;

public class PurchaseManager
        implements IabHelper.OnConsumeFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener {
    private final FragmentActivity activity;
    private final PurchaseListener listener;
    private final long userId;
    private final boolean standardStore;

    /**
     * Set to null by dispose and by a failed setup; consumePurchase, launchPurchase,
     * handleActivityResult and the setup and inventory callbacks check it before use.
     */
    private IabHelper helper;
    /**
     * Set by launchPurchase only after the flow starts; cleared on purchase or consume failure,
     * after a server reply or a handled error, and by dispose.
     */
    private StoreItem pendingItem;
    /**
     * consumePurchase creates this only when it is null, so several consumes in a row share one
     * dialog; handleOrderSent dismisses it and resets it to null.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Callbacks to the owner: setup succeeded, the server replied to a consumed purchase, or the
     * server reported ALREADY_EXISTS.
     */
    public interface PurchaseListener {
        void onSetupReady();

        void onOrderSent(PlayV3Response response);

        void onAlreadyOwned();
    }

    /**
     * Becomes true only after a successful setup while the helper still exists; launchPurchase and
     * isReady read it, and dispose does not reset it.
     */
    private boolean setupComplete = false;

    /**
     * Setup starts at once with this object as listener, so the caller learns that purchases can
     * be launched through onSetupReady or isReady.
     */
    public PurchaseManager(final FragmentActivity activity, PurchaseListener listener, long userId, boolean standardStore) {
        this.activity = activity;
        this.listener = listener;
        this.userId = userId;
        this.standardStore = standardStore;
        helper = new IabHelper(activity,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsk21sqiFs31Ba9Vz/SDfBelxgdKozdT0sDnoKYbzTZjuKOXCkLVXo9TjG1Uzu/SWBHYr/G3BiV2kUE2dWMzEzLSPmNfAtM68qWqqFPc4PSYZ+TJ7mZ5D5tPWMfBa+YYY5I00u9gNHOFHRR7PAexcBR6fZ5D2h9QPzPGUlOC/+g0mPo7oYt8y3XnLEIryDfAbaqypqQcStV2oDg11ekeRXlKLUI6WoK8DsydGtjq9wT5RivjA9ETmc6+87/Mei93sBAWR1mrF7FYgVtIxNVcFF0mmAC9oV5o72TfVOAFU7E8B9Axu8x4vQ7uo72r04df0Dn78e5dCjX/CfBech85P1wIDAQAB");
        helper.enableDebugLogging(false, PurchaseManager.class.getSimpleName());
        helper.startSetup(this);
    }

    /**
     * After this, setup and inventory callbacks that still arrive see a null helper and only log a
     * warning.
     */
    public void dispose() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        pendingItem = null;
        DialogUtils.dismissSafely(progressDialog);
    }

    /**
     * Returns false once the helper is gone; otherwise the helper decides whether the result
     * belongs to its purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConsumeFinished(final Purchase purchase, IabResult result) {
        Timber.d("onConsumeFinished: result=%s purchase=%s", result, purchase);
        if (result.isFailure()) {
            pendingItem = null;
        } else {
            PurchaseSyncObservable.create(activity, purchase)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleOrderSent(purchase, response), throwable -> handleOrderError(purchase, throwable));
        }
    }

    /**
     * Dropping the dialog reference lets the next consumePurchase create a fresh dialog.
     */
    private void handleOrderSent(Purchase purchase, PlayV3Response response) {
        if (progressDialog != null) {
            DialogUtils.dismissSafely(progressDialog);
            progressDialog = null;
        }
        listener.onOrderSent(response);
        if (pendingItem != null) {
            pendingItem = null;
        }
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putSuccess(true)
                .putItemId(purchase.getSku())
                .putCustomAttribute("Store", standardStore ? "Standard" : "Temporary"));
    }

    private void handleOrderError(Purchase purchase, Throwable throwable) {
        Timber.e(throwable, "Failed to send this order");

        // The lambda casts the error to a gRPC Status for describeBillingError; when the result is
        // null, nothing follows besides the dismiss below.
        String errorMessage = ErrorMessages.getErrorMessage(activity, throwable, (error) -> describeBillingError((Status) error));
        DialogUtils.dismissSafely(progressDialog);

        if (errorMessage != null) {
            // If the JSON cannot be parsed, info stays null and the email falls back to the raw
            // purchase JSON; a failure after parsing leaves info partly filled.
            JSONObject info = null;
            // The purchase went through but sending the order to the server failed.
            try {
                info = new JSONObject(purchase.getOriginalJson());
                info.put("userId", userId);
                info.put("signature", purchase.getSignature());
                info.put("itemType", purchase.getItemType());
            } catch (Exception ignored) {
            }

            final JSONObject originalPurchase = info;

            // Only order IDs starting with "GPA" get the support dialog and a failed purchase
            // event.
            if (purchase.getOrderId().startsWith("GPA")) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.title_purchase_sent_failed)
                        .setMessage(getFormattedString(R.string.message_purchase_sent_failed, purchase.getOrderId()))
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_contact, (dialog, which) -> {
                            // A mailto URI with ACTION_SENDTO offers email apps only; the body
                            // puts the purchase data under a do-not-modify line, followed by
                            // device details.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.fromParts("mailto", getString(R.string.support_team) + "<support@store.example>", null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_order_failed) + ": " + purchase.getOrderId());
                            emailIntent.putExtra(Intent.EXTRA_TEXT,
                                    "\n\n" + getString(R.string.do_not_modify) + "\n" + (originalPurchase != null ? originalPurchase.toString() : purchase.getOriginalJson()) + "\n" +
                                    DeviceInfo.getSupportEmailBody(activity, userId));
                            activity.startActivity(Intent.createChooser(emailIntent, getString(R.string.btn_contact)));
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();

                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putSuccess(false)
                        .putItemId(purchase.getSku())
                        .putCustomAttribute("Store", standardStore ? "Standard" : "Temporary"));
            }

            if (pendingItem != null) {
                pendingItem = null;
            }
        }
    }

    /**
     * Returns null only for ALREADY_EXISTS, after telling the listener the item is owned; any
     * other status returns a non-null string.
     */
    private String describeBillingError(Status error) {
        String errorMessage = "";
        if (error.getCode() == Code.ALREADY_EXISTS) {
            errorMessage = null;
            listener.onAlreadyOwned();
        }
        return errorMessage;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
        Timber.d("onIabPurchaseFinished: result=%s purchase=%s", result, purchase);

        // On failure the pending item is dropped, and only response code -2000 still goes on to
        // consume the purchase that came with it.
        if (result.isFailure()) {
            pendingItem = null;
            if (result.getResponse() == -2000) {
                consumePurchase(purchase);
            }
        } else {
            if (helper != null) {
                consumePurchase(purchase);
            }
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // A failed setup nulls the helper, which disables launchPurchase and handleActivityResult,
        // and shows a dialog that cannot be cancelled and offers only quit.
        if (result.isFailure()) {
            Timber.e("onIabSetupFinished status=%d message=%s", result.getResponse(), result.getMessage());
            helper = null;
            if (activity != null) {
                DialogUtils.showSafely(DialogUtils.newAlertDialog(activity)
                        .setMessage(getFormattedString(R.string.iab_setup_failed, result))
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_quit, (dialog, which) -> dismissAndFinish(dialog, which)));
            }
        } else {
            // Setup succeeded but dispose already ran, so nothing is started.
            if (helper == null) {
                Timber.w("onIabSetupFinished - helper is disposed.");
            } else {
                Timber.d("onIabSetupFinished");
                // The listener is told before setupComplete is set, and only the standard store
                // queries inventory for purchases left unconsumed.
                listener.onSetupReady();
                setupComplete = true;
                if (standardStore) {
                    helper.queryInventoryAsync(this);
                }
            }
        }
    }

    /**
     * The activity is finished only for the standard store; otherwise the dialog just closes.
     * Exceptions from finish are swallowed.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            if (standardStore) {
                activity.finish();
            }
        } catch (Exception ignored1) {
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (helper == null) {
            Timber.w("onQueryInventoryFinished - helper is disposed.");
        } else if (result.isFailure()) {
            Timber.e("onQueryInventoryFinished status=%d message=%s", result.getResponse(), result.getMessage());
        } else {
            // Only SKUs listed in StoreCatalog.hearts are looked up, so owned purchases of other
            // SKUs are left untouched here.
            List<Purchase> purchaseList = new ArrayList<>();
            for (StoreItem item : StoreCatalog.hearts) {
                Purchase purchase = inventory.getPurchase(item.sku);
                if (purchase != null) {
                    purchaseList.add(purchase);
                }
            }

            if (purchaseList.size() > 0) {
                for (Purchase purchase : purchaseList) {
                    consumePurchase(purchase);
                }
            }
        }
    }

    /**
     * A null purchase or missing helper does nothing. The dialog is shown before validation, and
     * isPurchaseValid dismisses it itself when the payload does not match.
     */
    private void consumePurchase(Purchase purchase) {
        if (purchase != null && helper != null) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance(getString(R.string.message_sending_purchase));
                progressDialog.showSafely(activity.getSupportFragmentManager());
            }
            if (isPurchaseValid(purchase)) helper.consumeAsync(purchase, this);
        }
    }

    // The developer payload must match the one stored when the purchase flow was launched.
    boolean isPurchaseValid(Purchase purchase) {
        // Compares the purchase's payload with the value launchPurchase saved for that SKU; equals
        // is called on the purchase payload, so that value must not be null.
        boolean valid = purchase.getDeveloperPayload().equals(AppPrefs.getIabPayload(activity, purchase.getSku()));
        if (!valid) {
            DialogUtils.dismissSafely(progressDialog);
            // The invalid purchase is still consumed, but this object is not passed as listener,
            // so the server sync in onConsumeFinished is not started from here.
            helper.consumeAsync(purchase, null);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_purchase_verification_failed)
                    .setMessage(getFormattedString(R.string.message_purchase_sent_failed, purchase.getOrderId()))
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_contact, (dialog, which) -> contactRefundSupport(purchase, dialog, which))
                    .show();
        }
        return valid;
    }

    /**
     * Builds the refund email with the order ID in the subject and body, plus device details,
     * opened through a chooser.
     */
    private void contactRefundSupport(Purchase purchase, DialogInterface dialog, int which) {
        Intent contactSupport = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts(
                        "mailto", getString(R.string.support_team) + "<support@store.example>", null));
        contactSupport
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_refund) + ": " + purchase.getOrderId());
        contactSupport.putExtra(
                Intent.EXTRA_TEXT,
                getFormattedString(R.string.order_id, purchase.getOrderId()) + "\n\n" +
                DeviceInfo.getSupportEmailBody(activity, userId));
        activity.startActivity(Intent.createChooser(contactSupport, getString(R.string.title_refund)));
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    /**
     * The varargs fill the placeholders of the string resource.
     */
    private String getFormattedString(int id, Object... formatArgs) {
        return activity.getString(id, formatArgs);
    }

    /**
     * Does nothing until setup has finished and while the helper exists. The outcome arrives later
     * through onIabPurchaseFinished.
     */
    public boolean launchPurchase(StoreItem item) {
        if (setupComplete && helper != null) {
            // Random payload, checked again before the purchase is consumed.
            final String payload = UUID.randomUUID().toString() + UUID.randomUUID().toString();
            try {
                helper.launchPurchaseFlow(activity, item.sku, 7777, this, payload);
            } catch (Exception e) {
                Timber.e(e, "Failed to launch purchase flow");
                return false;
            }
            // Saved only after the flow starts without an exception, so a failed launch leaves any
            // earlier payload for this SKU in place.
            AppPrefs.setIabPayload(activity, item.sku, payload);
            pendingItem = item;
        }
        return false;
    }

    /**
     * True after a successful setup and stays true after dispose.
     */
    public boolean isReady() {
        return setupComplete;
    }
}
