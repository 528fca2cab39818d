/*
 * Screen for turning the in-app cash balance into a payout. It shows the balance, a spinner of
 * fixed cash amounts with a converted value, and a spinner of saved payment methods loaded over
 * RPC. Loading, adding, deleting and requesting each switch the views to a progress state and
 * subscribe to an Rx observable on the main thread. Handler objects created with this activity
 * receive the results. The visibility of progress, addPayment and paymentSpinner is the shared
 * state that the click handlers read to decide what is allowed. The balance is cached in AppPrefs
 * and overwritten from each server response that carries it.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.net.rpc.payment.proto.PaymentsResponse;
import com.app.net.rpc.payment.proto.PayoutRequest;
import com.app.net.rpc.user.proto.PayoutResponse;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import io.grpc.Status;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ReceiptFetchObservable;
import io.galmevo.apps.dating.attendance.SessionLoader;
import io.galmevo.apps.dating.attendance.InfoLoader;
import io.galmevo.apps.dating.attendance.UserFetchObservable;
import io.galmevo.apps.dating.ui.adapter.StringItemAdapter;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.dialog.ContactSupportDialogFragment;
import io.galmevo.apps.dating.ui.dialog.NewPaymentDialogFragment;
import io.galmevo.apps.dating.ui.dialog.PaymentResultCallback;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.main.more.history.HistoryActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.TextViewUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import java.text.NumberFormat;
import java.util.Locale;

public class ExchangeActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener, PaymentResultCallback {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.currency)
    TextView currencyText;

    @Bind(R.id.payment_spinner)
    Spinner paymentSpinner;

    @Bind(R.id.cash_spinner)
    Spinner cashSpinner;

    @Bind(R.id.request_btn)
    Button requestButton;

    @Bind(R.id.cash)
    TextView cashText;

    @Bind(R.id.add_payment)
    TextView addPayment;

    @Bind(R.id.payment_icon)
    ImageView paymentIcon;

    @Bind(R.id.progress)
    ProgressBar progress;

    /**
     * Stays null until payments load or one is added, and showPaymentPlaceholder sets it back to
     * null. onRequestClick treats null as no payment method, and updatePaymentIcon skips its work
     * while it is null.
     */
    private ExchangeAdapter paymentAdapter;

    /**
     * Amounts read from a resource array. A cashSpinner position indexes this array directly, so
     * the spinner labels and this array must stay the same length and order.
     */
    private int[] cashOptions;

    /**
     * Holds only the payments-load subscription, and onDestroy cancels just that one. The delete,
     * add and payout subscriptions are not kept here.
     */
    private Subscription subscription;

    /**
     * Launches the screen and also records an Answers content-view event of type "Exchange".
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeActivity.class));

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Exchange"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_activity);
        // Must follow setContentView so the views exist. Every bound field is used in the lines
        // below.
        ButterKnife.bind(this);

        setupToolbar(toolbar);
        setTitle(R.string.title_exchange);

        // Uses the default locale's grouping, so 10000 shows as "10,000" in a US locale.
        NumberFormat nf = NumberFormat.getInstance();

        // Shows the cached balance straight away. onPaymentsLoaded replaces it with the server
        // value.
        int cash = AppPrefs.getCash(this);
        cashText.setText(nf.format(cash));

        cashOptions = getResources().getIntArray(R.array.cash_options);
        String[] items = new String[cashOptions.length];
        for (int i = 0; i < cashOptions.length; i++) {
            // Each label wraps the formatted amount in the cash_format string, so label i always
            // describes cashOptions[i].
            items[i] = getString(R.string.cash_format, nf.format(cashOptions[i]));
        }

        // The payment spinner gets its listener now, but it has no adapter until onPaymentsLoaded
        // or onPaymentAdded provides one.
        paymentSpinner.setOnItemSelectedListener(this);

        cashSpinner.setAdapter(new StringItemAdapter(this, items));
        cashSpinner.setOnItemSelectedListener(this);
        cashSpinner.setSelection(0);

        // Fills the converted value for the first option directly, without waiting for a selection
        // callback.
        updateCurrencyText(0);

        loadPayments();
    }

    /**
     * Shows only the progress bar while loading. It also serves as the retry path when the user
     * taps a load-error message.
     */
    private void loadPayments() {
        progress.setVisibility(View.VISIBLE);
        addPayment.setVisibility(View.GONE);
        paymentSpinner.setVisibility(View.GONE);
        paymentIcon.setVisibility(View.GONE);

        // Results are observed on the main thread because both callbacks change views. The
        // subscription is stored so onDestroy can cancel it.
        subscription = InfoLoader.load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        PaymentsLoadedAction.create(this),
                        LoadErrorHandler.create(this)
                );
    }

    /**
     * With no payments, the addPayment label becomes a prompt with a left icon. That icon is what
     * onPaymentHolderClick later checks to open the add dialog instead of retrying. Either way the
     * server cash replaces the cached balance.
     */
    void onPaymentsLoaded(final PaymentsResponse response) {
        PaymentRequest[] payments = response.payments;
        if (payments.length == 0) {
            TextViewUtils.setDrawableLeftRes(addPayment, R.drawable.ic_add_circle_outline_black_36dp);
            addPayment.setText(R.string.add_payment_method);

            progress.setVisibility(View.GONE);
            addPayment.setVisibility(View.VISIBLE);

        } else {
            paymentAdapter = new ExchangeAdapter(this, this, payments);
            paymentSpinner.setAdapter(paymentAdapter);

            // Recomputes the converted value for whatever cash amount is currently selected.
            updateCurrencyText(cashSpinner.getSelectedItemPosition());

            paymentIcon.setVisibility(View.VISIBLE);
            paymentSpinner.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        AppPrefs.setCash(this, response.cash);
        cashText.setText(NumberFormat.getInstance().format(response.cash));
    }

    /**
     * Shows the error in the addPayment label and removes its drawables. The missing left icon
     * tells onPaymentHolderClick that a tap should reload rather than add.
     */
    void onPaymentsLoadFailed(final Throwable e) {
        Timber.e(e, "Failed to get payments");

        // Passes a callback that turns a gRPC Status into this screen's load-failure text.
        String message = ErrorMessages.getErrorMessage(this, e,
                new ErrorMessages.GetMessage() {
                    @Override
                    public String getZeroMessage(Status status) {
                        return getPaymentsLoadErrorMessage(status);
                    }
                });
        addPayment.setText(message);
        TextViewUtils.clearDrawables(addPayment);

        progress.setVisibility(View.GONE);
        addPayment.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the same generic text for every status.
     */
    final String getPaymentsLoadErrorMessage(Status status) {
        return getString(R.string.failed_to_get_payments_unknown);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exchange, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles home (close), help (support dialog with the payout FAQ layout) and history. Any
        // other item goes to the superclass, and its result is returned.
        boolean result = true;

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.help) {
            ContactSupportDialogFragment
                    .newInstance(R.layout.payout_faq_dialog)
                    .show(getSupportFragmentManager(), "help");
        } else if (item.getItemId() == R.id.menu_history) {
            HistoryActivity.startExchangeHistory(this);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both spinners share this listener, so the adapter view's identity decides which one
        // changed.
        if (adapterView == cashSpinner) {
            updateCurrencyText(position);
        } else {
            updatePaymentIcon(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }

    /**
     * The selected amount is multiplied by 10. In the Korean locale that product is shown; in
     * every other locale it is scaled by 0.0007. Example: an option of 100 gives 1000, shown as
     * "1,000" in Korean and as about 0.7 elsewhere. The position must be a valid index into
     * cashOptions.
     */
    private void updateCurrencyText(int position) {
        int gem = cashOptions[position] * 10;

        boolean isKor = Locale.getDefault().equals(Locale.KOREA);
        if (isKor) {
            currencyText.setText(
                    NumberFormat.getInstance().format(gem));
        } else {
            currencyText.setText(
                    NumberFormat.getInstance().format(gem * 0.0007f));
        }
    }

    /**
     * Types 0, 1 and 2 pick the bank, PayPal and Bitcoin icons. Any other type leaves the previous
     * icon unchanged.
     */
    private void updatePaymentIcon(int position) {
        if (paymentAdapter != null) {
            PaymentRequest paymentRequest = (PaymentRequest) paymentAdapter.getItem(position);
            switch (paymentRequest.type) {
                case 0:
                    paymentIcon.setImageResource(R.drawable.ic_bank_black_24dp);
                    break;
                case 1:
                    paymentIcon.setImageResource(R.drawable.ic_paypal_black_24dp);
                    break;
                case 2:
                    paymentIcon.setImageResource(R.drawable.ic_bitcoin_black_24dp);
                    break;
                default:
                    break;
            }
        }
    }

    @OnLongClick({R.id.payment_holder, R.id.payment_spinner})
    boolean onPaymentHolderLongClick() {
        boolean result = false;

        // The long press acts only once payments are showing: no load in progress, the spinner
        // visible and holding at least one item. Otherwise it returns false, so the press is not
        // consumed.
        if (progress.getVisibility() != View.VISIBLE &&
                paymentSpinner.getVisibility() == View.VISIBLE &&
                paymentSpinner.getCount() > 0) {

            PaymentRequest paymentRequest = (PaymentRequest) paymentSpinner.getSelectedItem();
            // Opens the payment dialog filled with the selected payment.
            NewPaymentDialogFragment.newInstance(paymentRequest)
                    .show(getSupportFragmentManager(), "payment");
            return true;
        }

        return result;
    }

    /**
     * Hides the spinner and icon behind the progress bar. The result goes to handlers built with
     * this activity, and the subscription is not stored.
     */
    private void deletePayment(PaymentRequest paymentRequest) {
        progress.setVisibility(View.VISIBLE);
        paymentSpinner.setVisibility(View.GONE);
        paymentIcon.setVisibility(View.GONE);

        SessionLoader
                .fetchSession(paymentRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ResultHandler.create(this),
                        UpdateErrorHandler.create(this)
                );
    }

    /**
     * Dropping the adapter makes onRequestClick report that no payment is set. The spinner stays
     * hidden from deletePayment, and addPayment appears with its current text and icon.
     */
    void showPaymentPlaceholder(EmptyResponse response) {
        paymentAdapter = null;
        progress.setVisibility(View.GONE);
        addPayment.setVisibility(View.VISIBLE);
    }

    /**
     * Brings back the spinner and icon that deletePayment hid. The Snackbar is shown only while
     * requestButton is still bound.
     */
    void showPaymentError(Throwable e) {
        paymentSpinner.setVisibility(View.VISIBLE);
        paymentIcon.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        String error =
                ErrorMessages.getErrorMessage(this, e, new ErrorMessages.GetMessage() {
                    @Override
                    public String getZeroMessage(Status status) {
                        return getUnknownErrorMessage(status);
                    }
                });
        if (requestButton != null) {
            Snackbar.make(requestButton, error, Snackbar.LENGTH_SHORT).show();
        }
    }

    String getUnknownErrorMessage(Status status) {
        return getString(R.string.error_unknown);
    }

    public void showDeletePaymentDialog(PaymentRequest paymentRequest) {
        // No dialog is shown once the activity is finishing. Cancel passes a null listener, so
        // that button only dismisses the dialog.
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                    .setMessage(R.string.delete_this_payment)
                    .setPositiveButton(R.string.btn_delete, ItemClickListener.create(this, paymentRequest))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    // Called when the user confirms the delete dialog
    final void onDeletePaymentConfirmed(PaymentRequest paymentRequest, DialogInterface dialog, int which) {
        // The dialog and button index are not used; deletion works on the payment captured when
        // the dialog was built.
        deletePayment(paymentRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribes only a live subscription, then drops the reference.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    // region add payment dialog

    @OnClick(R.id.payment_holder)
    void onPaymentHolderClick() {
        // Acts only while the addPayment label is showing and nothing is loading.
        if (progress.getVisibility() != View.VISIBLE && addPayment.getVisibility() == View.VISIBLE) {
            // A missing left drawable means the label holds a load error from
            // onPaymentsLoadFailed, so the tap retries the load. Otherwise the label is the add
            // prompt and the add dialog opens.
            if (addPayment.getCompoundDrawables()[0] == null) {
                loadPayments();
                return;
            }

            NewPaymentDialogFragment fragment = NewPaymentDialogFragment.newInstance();
            // Registers this activity so the dialog's result reaches onResult.
            fragment.setPaymentListener(this);
            fragment.show(getSupportFragmentManager(), "payment");
        }
    }

    @Override
    public void onResult(PaymentRequest paymentRequest) {
        Timber.d("onNewPayment=%s", paymentRequest);
        // Swaps the prompt for the progress bar while the new payment is being saved.
        progress.setVisibility(View.VISIBLE);
        addPayment.setVisibility(View.GONE);

        UserFetchObservable.create(paymentRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ItemSelectHandler.create(this, paymentRequest),
                        SaveErrorHandler.create(this)
                );
    }

    void onPaymentAdded(PaymentRequest paymentRequest
            , PaymentRequest result) {

        // The views may be null once they are unbound, so the spinner is updated only while all
        // three are still bound.
        if (paymentSpinner != null && paymentIcon != null && progress != null) {
            // Replaces any previous list with a single entry built from the server's result.
            paymentAdapter = new ExchangeAdapter(this, this, new PaymentRequest[]{result});

            paymentSpinner.setAdapter(paymentAdapter);
            updateCurrencyText(cashSpinner.getSelectedItemPosition());

            paymentIcon.setVisibility(View.VISIBLE);
            paymentSpinner.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        // The method name comes from the submitted request's type, not from the server's result.
        Answers.getInstance().logCustom(new CustomEvent("New Payment")
                .putCustomAttribute("Method", getPaymentMethodName(paymentRequest.type)));
    }

    void onAddPaymentFailed(Throwable e) {
        Timber.e(e, "Failed to add a new payment method");

        // Returns after logging if the views are already unbound.
        if (addPayment == null || progress == null) {
            return;
        }

        String message =
                ErrorMessages.getErrorMessage(this, e, new ErrorMessages.GetMessage() {
                    @Override
                    public String getZeroMessage(Status status) {
                        return getAddPaymentErrorMessage(status);
                    }
                });
        Snackbar.make(requestButton, message, Snackbar.LENGTH_LONG).show();

        addPayment.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    String getAddPaymentErrorMessage(Status status) {
        // A duplicate payment method gets its own message; every other status gets the generic
        // one.
        if (status.getCode() == Status.Code.ALREADY_EXISTS) {
            return getString(R.string.payment_option_already_exists);
        } else {
            return getString(R.string.error_unknown);
        }
    }

    // endregion

    // region payout request

    @OnClick(R.id.request_btn)
    void onRequestClick() {
        // The checks run in order: is a payment method set, then is the cached balance enough.
        // Example: a balance of 500 with a selected option of 1000 shows the not-enough-cash
        // message and sends nothing.
        int spinnerSelection = cashSpinner.getSelectedItemPosition();
        final int cash = cashOptions[spinnerSelection];

        if (paymentAdapter == null || paymentSpinner.getCount() == 0) {
            Snackbar.make(requestButton, R.string.payment_not_set, Snackbar.LENGTH_SHORT).show();
        } else if (AppPrefs.getCash(this) < cash) {
            Snackbar.make(requestButton, R.string.not_enough_cash_to_request, Snackbar.LENGTH_SHORT).show();
        } else {
            final PaymentRequest paymentRequest = (PaymentRequest) paymentSpinner.getSelectedItem();
            // The progress dialog is passed to both the success and the error handler, so either
            // path can dismiss it.
            final ProgressDialogFragment progressDlg = ProgressDialogFragment.showProgress(getSupportFragmentManager(), getString(R.string.requesting));
            final PayoutRequest pr = new PayoutRequest();
            // The payout carries only the selected method's account and the chosen amount.
            pr.account = paymentRequest.account;
            pr.cash = cash;

            ReceiptFetchObservable
                    .create(pr)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ReviewHandler.create(this, cash, progressDlg, paymentRequest, pr),
                            DismissErrorHandler.create(this, progressDlg)
                    );
        }
    }

    final void onPayoutRequested(int cash, ProgressDialogFragment progressDlg, PaymentRequest paymentRequest, PayoutRequest pr, PayoutResponse result) {
        // The balance from the server is saved even when the views are gone, and only the
        // on-screen updates depend on them.
        AppPrefs.setCash(this, result.cash);

        if (cashText != null && requestButton != null) {
            cashText.setText(NumberFormat.getInstance().format(result.cash));

            // The Snackbar shows the requested amount, not the new balance.
            Snackbar.make(requestButton,
                    getString(R.string.payout_request, String.valueOf(cash)),
                    Snackbar.LENGTH_SHORT).show();
        }

        // The dialog is dismissed in every case, after the view updates.
        DialogUtils.dismissSafely(progressDlg);

        Answers.getInstance().logCustom(new CustomEvent("Payout Request")
                .putCustomAttribute("Method", getPaymentMethodName(paymentRequest.type))
                .putCustomAttribute("Cash", pr.cash));
    }

    void onPayoutFailed(ProgressDialogFragment progressDlg, Throwable e) {
        Timber.e(e, "Failed to request payout");

        String error =
                ErrorMessages.getErrorMessage(this, e, new ErrorMessages.GetMessage() {
                    @Override
                    public String getZeroMessage(Status status) {
                        return getPayoutErrorMessage(status);
                    }
                });
        if (requestButton != null) {
            Snackbar.make(requestButton, error, Snackbar.LENGTH_SHORT).show();
        }

        // The progress dialog is dismissed on failure too, whether or not the Snackbar could be
        // shown.
        DialogUtils.dismissSafely(progressDlg);
    }

    String getPayoutErrorMessage(Status status) {
        // RESOURCE_EXHAUSTED maps to not enough cash, NOT_FOUND maps to no payment set, and every
        // other code maps to the generic error.
        if (status.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            return getString(R.string.not_enough_cash_to_request);
        } else if (status.getCode() == Status.Code.NOT_FOUND) {
            return getString(R.string.payment_not_set);
        }

        return getString(R.string.error_unknown);
    }

    // endregion
    public static String getVerificationStatusText(Context context, int verified) {
        // Codes -4, -3 and -2 give specific rejection reasons, 0 means in review and 1 means
        // verified. Any other value, such as -1 or 2, falls through to unknown.
        switch (verified) {
            case -4:
                return context.getString(R.string.invalid_attachment);
            case -3:
                return context.getString(R.string.invalid_information);
            case -2:
                return context.getString(R.string.name_not_match);
            case 0:
                return context.getString(R.string.in_review);
            case 1:
                return context.getString(R.string.verified);
        }

        return context.getString(R.string.unknown);
    }

    static public String getPaymentMethodName(int type) {
        // These are fixed English labels for analytics attributes. They use the same type codes as
        // updatePaymentIcon, and any other code gives "Unknown".
        switch (type) {
            case 0:
                return "Bank Account";
            case 1:
                return "Paypal";
            case 2:
                return "Bitcoin";
        }

        return "Unknown";
    }
}
