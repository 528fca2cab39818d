/*
 * Shows the stored heart and message-credit balances and two lists of rows built from
 * StoreCatalog: heart packs and message packs. Heart-pack rows start disabled and are bought
 * through the PurchaseManager, which this activity is registered with as listener for
 * onSetupReady, onOrderSent and onAlreadyOwned. Message packs are confirmed in a dialog and then
 * bought over StatusSyncObservable. The results go to consumers created with this activity, the
 * pack key and a progress dialog, matching onPurchaseSuccess and onPurchaseFailure. The
 * subscription field marks a message-pack purchase in flight, and onDestroy disposes both it and
 * the billing manager.
 */
package io.galmevo.apps.dating.ui.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.net.rpc.payment.proto.PlayV3Response;
import com.app.net.rpc.user.proto.AttendResponse;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.renrorix.inapp.v3.PurchaseManager;
import com.tapjoy.Tapjoy;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.StatusSyncObservable;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.StoreCatalog;
import io.galmevo.apps.dating.task.PromoPlacementObservable;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.RealmUtils;
import io.grpc.Status;

import java.text.NumberFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The store: heart packs bought through Google Play (PurchaseManager; the server verifies each
 * purchase and credits the hearts), message packs bought with hearts (the server takes the hearts
 * and returns both balances), and the free-hearts offers. The balances at the top are the stored
 * ones, replaced by every answer of the server.
 */
public class StoreActivity extends BaseActivity implements PurchaseManager.PurchaseListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.point)
    TextView pointText;

    @Bind(R.id.messages)
    TextView messagesText;

    @Bind(R.id.heart_list)
    LinearLayout heartList;

    @Bind(R.id.token_list)
    LinearLayout tokenList;

    /**
     * Filled by the component injection in onCreate, and read there for the user id that
     * PurchaseManager is created with.
     */
    SessionManager dataRepository;

    /**
     * Null after onDestroy, and every use checks for that first.
     */
    private PurchaseManager purchaseManager;

    /**
     * The pending message-pack purchase, if any; onDestroy releases it.
     */
    private Subscription subscription;

    /**
     * Each launch through this helper also logs a "Store" content view to Answers.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Store"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);
        // Binding must come before setupToolbar and the row building below, because both use the
        // bound fields.
        ButterKnife.bind(this);
        // This injection has to stay ahead of the PurchaseManager construction at the end of
        // onCreate, which calls dataRepository.getUserId().
        App.get(this).getComponent().inject(this);
        setupToolbar(toolbar);
        setTitle(R.string.store);

        LayoutInflater inflater = LayoutInflater.from(this);
        // onSetupReady enables heartList's children by index, so this list must hold only the rows
        // added here.
        for (final StoreItem item : StoreCatalog.hearts) {
            View row = addRow(inflater, heartList, getString(item.titleRes), getString(R.string.store_buy));
            row.setOnClickListener(view -> onHeartsClick(item));
            // Play purchases can start once billing is set up.
            row.setEnabled(false);
        }
        // Message-pack rows need no billing setup and stay enabled from the start.
        for (final TokenPack pack : StoreCatalog.memberships) {
            View row = addRow(inflater, tokenList, getString(R.string.message_pack, pack.messages),
                    getString(R.string.price_in_hearts, pack.price));
            row.setOnClickListener(view -> confirmTokenPack(pack));
        }
        // The starting figures are the stored ones: hearts from AppPrefs and messages from Realm,
        // until a purchase answer replaces them.
        showBalances(AppPrefs.getPoint(this), RealmUtils.queryItemRemainder());

        // The standard store: owned hearts left from an earlier purchase are credited at start.
        purchaseManager = new PurchaseManager(this, this, dataRepository.getUserId(), true);
    }

    /**
     * Inflating with attachToRoot false returns the row itself; with true, inflate would return
     * the list, and the caller would set the click listener on the whole list.
     */
    private static View addRow(LayoutInflater inflater, LinearLayout list, String title, String price) {
        View row = inflater.inflate(R.layout.store_item_view, list, false);
        ((TextView) row.findViewById(R.id.store_item_title)).setText(title);
        ((TextView) row.findViewById(R.id.store_item_price)).setText(price);
        list.addView(row);
        return row;
    }

    /**
     * NumberFormat uses the default locale, so 12500 hearts show as "12,500" in a US locale.
     */
    private void showBalances(int point, int messages) {
        NumberFormat nf = NumberFormat.getInstance();
        pointText.setText(nf.format(point));
        messagesText.setText(nf.format(messages));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button finishes the activity, returning to whatever screen opened the
        // store.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google Play buy flow answers here.
        if (purchaseManager == null || !purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
            // Reached when the manager is gone or the request code is not one of its own.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the manager and nulling it makes the later readiness checks in onHeartsClick
        // and onActivityResult fail.
        if (purchaseManager != null) {
            purchaseManager.dispose();
            purchaseManager = null;
        }
        // Unsubscribing keeps a pending message-pack result from reaching the consumers after the
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    // region hearts through Google Play

    @Override
    public void onSetupReady() {
        // Enables every heart row, since all of them were added disabled in onCreate.
        if (heartList != null) {
            for (int i = 0; i < heartList.getChildCount(); i++) {
                heartList.getChildAt(i).setEnabled(true);
            }
        }
    }

    void onHeartsClick(StoreItem item) {
        // A click before billing is ready does nothing; the rows are disabled until then anyway.
        if (purchaseManager != null && purchaseManager.isReady()) {
            purchaseManager.launchPurchase(item);
        }
    }

    /**
     * The server verified a purchase and credited it; PurchaseSyncObservable has stored the new
     * balances already.
     */
    @Override
    public void onOrderSent(PlayV3Response response) {
        if (pointText == null) {
            return;
        }
        // Hearts come from response.point, and the message count is read again from Realm.
        showBalances(response.point, RealmUtils.queryItemRemainder());
        // The message is formatted with response.point, the balance carried in the response.
        Snackbar.make(pointText, getString(R.string.hearts_arrived, response.point), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onAlreadyOwned() {
        if (pointText != null) {
            Snackbar.make(pointText, R.string.purchase_already_credited, Snackbar.LENGTH_LONG).show();
        }
    }

    // endregion

    // region message packs bought with hearts

    private void confirmTokenPack(final TokenPack pack) {
        // Showing a dialog on a finishing activity would fail with a leaked window, so no
        // confirmation is shown then.
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                    .setMessage(getString(R.string.confirm_buy_message_pack, pack.messages, pack.price))
                    .setPositiveButton(R.string.store_buy, (dialog, which) -> buyTokenPack(pack, dialog))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * The server decides: it takes the price from the hearts or refuses. One purchase at a time.
     */
    private void buyTokenPack(TokenPack pack, DialogInterface confirmDialog) {
        // The dialog closes first, so it also closes when the purchase below is refused because
        // another is in flight.
        confirmDialog.dismiss();
        // One purchase at a time: a live subscription means one is running. Both result methods
        // null the field, which lets the next purchase start.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // The dialog goes to both consumers, so whichever path ends the purchase can dismiss it.
        final ProgressDialogFragment progressDialog =
                ProgressDialogFragment.showProgress(getSupportFragmentManager(), getString(R.string.buying));
        // Results are observed on the main thread because the consumers end in the view updates
        // and Snackbars of this activity.
        subscription = StatusSyncObservable.create(this, pack.key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        StoreResultConsumer.create(this, progressDialog),
                        StoreErrorConsumer.create(this, pack.key, progressDialog));
    }

    /**
     * The pair holds the hearts left and the message credit item, both already stored.
     */
    void onPurchaseSuccess(ProgressDialogFragment dialog, Pair pair) {
        DialogUtils.dismissSafely(dialog);
        // Clearing the field reopens buyTokenPack for the next purchase.
        subscription = null;
        // The casts expect an Integer first and an AttendResponse second; any other pair throws
        // ClassCastException here.
        int point = (Integer) pair.first;
        AttendResponse attend = (AttendResponse) pair.second;
        Answers.getInstance().logCustom(new CustomEvent("Store Item").putCustomAttribute("Item", attend.item));
        if (pointText != null) {
            // Hearts come from the pair, and messages are reread from Realm, where the credit item
            // is already stored.
            showBalances(point, RealmUtils.queryItemRemainder());
            Snackbar.make(pointText, getString(R.string.message_pack_bought, attend.remainder), Snackbar.LENGTH_LONG).show();
        }
    }

    void onPurchaseFailure(String key, ProgressDialogFragment dialog, Throwable error) {
        Timber.e(error, "Failed to buy %s", key);
        DialogUtils.dismissSafely(dialog);
        subscription = null;
        // The text comes from ErrorMessages, given a StoreResponseFunction created for this
        // activity and the failed key.
        String message = ErrorMessages.getErrorMessage(this, error, StoreResponseFunction.create(this, key));
        if (pointText != null) {
            Snackbar.make(pointText, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * RESOURCE_EXHAUSTED: the hearts don't cover the price; NOT_FOUND: the server doesn't sell
     * this key.
     */
    String getPurchaseError(String key, Status status) {
        // Any other status code, for example UNAVAILABLE, gets the generic unknown-error text.
        if (status.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            return getString(R.string.not_enough_hearts_to_buy);
        } else if (status.getCode() == Status.Code.NOT_FOUND) {
            return getString(R.string.item_not_available);
        }
        return getString(R.string.error_unknown);
    }

    // endregion

    /**
     * Offers come from Tapjoy's "EarnHearts" placement, which shows itself once ready; Tapjoy
     * credits the hearts to the server.
     */
    @OnClick(R.id.free_hearts)
    void onFreeHeartsClick() {
        // Without a Tapjoy connection no placement is requested, and the user sees the no-offers
        // message instead.
        if (!Tapjoy.isConnected()) {
            Snackbar.make(pointText, R.string.no_offers, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // A successful placement only logs a "Free Hearts" event, and any error shows the
        // no-offers message.
        PromoPlacementObservable.create(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        placement -> Answers.getInstance().logCustom(new CustomEvent("Free Hearts")),
                        error -> Snackbar.make(pointText, R.string.no_offers, Snackbar.LENGTH_SHORT).show());
    }
}
