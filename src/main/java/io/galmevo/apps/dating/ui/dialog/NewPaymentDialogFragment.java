/*
 * Shows a dialog that either collects a new payment account or displays a stored one. Given a
 * PaymentRequest, the fragment serializes it into its arguments, parses it back in onCreate, and
 * shows its fields read-only with a delete button. Without one, spinners pick the payment type and
 * bank, and onPaymentTypeSelected reconfigures the two input fields. submitPayment then validates
 * them, encodes the matching account message into PaymentRequest.data and hands the request to the
 * PaymentResultCallback. The payment field decides the mode, and the bound views are usable only
 * between onCreateDialog and onDestroyView.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backend.api.proto.exchange.payment.BankAccount;
import com.backend.api.proto.exchange.payment.BitcoinAccount;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.backend.api.proto.exchange.payment.PaypalAccount;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.adapter.StringItemAdapter;
import io.galmevo.apps.dating.ui.exchange.ExchangeActivity;
import io.galmevo.apps.dating.util.CountryCodeUtils;
import io.galmevo.apps.dating.util.DialogUtils;

public class NewPaymentDialogFragment extends DialogFragment implements
        AdapterView.OnItemSelectedListener {

    @Bind(R.id.payment_spinner)
    Spinner paymentSpinner;

    @Bind(R.id.bank_spinner)
    Spinner bankSpinner;

    @Bind(R.id.input_holder1)
    TextInputLayout holder_1;

    @Bind(R.id.input_holder2)
    TextInputLayout holder_2;

    @Bind(R.id.input1)
    EditText input1;

    @Bind(R.id.input2)
    EditText input2;

    private AuthorizedRancamStub stub;
    /**
     * Null means new-payment mode. It is non-null only when the arguments held bytes that parsed,
     * and then the dialog shows it read-only.
     */
    private PaymentRequest payment;
    /**
     * Set from the device country code in new-payment mode only. It picks the bank list and
     * decides whether the bank-deposit type can be submitted.
     */
    private boolean korean;

    /**
     * Receives the built request after a valid submit. When null, submit still validates but
     * neither dismisses nor reports.
     */
    private PaymentResultCallback paymentListener;

    /**
     * Sets no arguments, so onCreate leaves payment null and the dialog opens for entering a new
     * account.
     */
    public static NewPaymentDialogFragment newInstance() {
        return new NewPaymentDialogFragment();
    }

    public static NewPaymentDialogFragment newInstance(PaymentRequest payment) {
        NewPaymentDialogFragment fragment = new NewPaymentDialogFragment();
        Bundle args = new Bundle();
        // Stored as bytes under "payment" so the request is restored with the fragment; onCreate
        // reads this key back.
        args.putByteArray("payment", PaymentRequest.toByteArray(payment));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            byte[] bytes = getArguments().getByteArray("payment");
            if (bytes != null) {
                try {
                    // On malformed bytes the exception is only printed, payment stays null and the
                    // dialog falls back to new-payment mode.
                    payment = PaymentRequest.parseFrom(bytes);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int resId = R.drawable.ic_payment_white_36dp;
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.payment_dialog, null, false);
        // Binding must come before any use of the spinners and input fields below, because it
        // assigns them from the inflated view.
        ButterKnife.bind(this, customView);
        AlertDialog dialog;
        if (payment == null) {
            // Compared against the lowercase code "kr". Any other value, such as "us", selects the
            // unsupported-bank list and defaults to PayPal.
            korean = CountryCodeUtils.getCountryCode(getContext()).equals("kr");
            paymentSpinner.setOnItemSelectedListener(this);
            paymentSpinner.setAdapter(new StringItemAdapter(getContext(), getResources().getStringArray(R.array.payment_options)));
            if (korean) {
                bankSpinner.setAdapter(new StringItemAdapter(getContext(), getResources().getStringArray(R.array.bank_options)));
                // Sets up the bank fields directly for position 0; the listener registered above
                // handles later changes.
                onPaymentTypeSelected(0);
            } else {
                bankSpinner.setAdapter(new StringItemAdapter(getContext(), getResources().getStringArray(R.array.bank_not_supported)));
                // Position 1 is PayPal. Changing the selection reaches onPaymentTypeSelected
                // through the item-selected listener.
                paymentSpinner.setSelection(1);
            }
            // The positive button gets a null listener here and is rewired once the dialog is
            // shown, so a failed validation keeps the dialog open instead of auto-dismissing.
            // Because the dialog is not cancelable, neither back nor an outside tap discards the
            // input.
            dialog = DialogUtils.createImageDialog(getContext(), R.drawable.ic_payment_white_36dp)
                    .setView(customView)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // The OnShowListener runs after the buttons exist, which is when getButton can return
            // the positive button.
            dialog.setOnShowListener(this::bindPositiveButton);
        } else {
            // Reuses the type setup for hints and input types. Type values outside 0 to 2 only
            // clear the fields.
            onPaymentTypeSelected(payment.type);
            paymentSpinner.setVisibility(View.GONE);
            bankSpinner.setVisibility(View.GONE);
            try {
                // Decodes payment.data with the account message that matches the type. A bank
                // entry shows as "(bank) number": bankName "A" with accountNumber "123" gives "(A)
                // 123".
                switch (payment.type) {
                    case 0:
                        BankAccount bankDetails = BankAccount.parseFrom(payment.data);
                        input1.setText("(" + bankDetails.bankName + ") " + bankDetails.accountNumber);
                        input2.setText(bankDetails.accountName);
                        resId = R.drawable.ic_bank_white_36dp;
                        break;
                    case 1:
                        PaypalAccount paypal = PaypalAccount.parseFrom(payment.data);
                        input1.setText(paypal.email);
                        input2.setText(paypal.name);
                        resId = R.drawable.ic_paypal_white_36dp;
                        break;
                    case 2:
                        BitcoinAccount bitcoin = BitcoinAccount.parseFrom(payment.data);
                        input1.setText(bitcoin.email);
                        input2.setText(bitcoin.address);
                        resId = R.drawable.ic_bitcoin_white_36dp;
                        break;
                }
                // Reached only when decoding succeeded, so the fields stay enabled when the
                // failure text is shown.
                input1.setEnabled(false);
                input2.setEnabled(false);
            } catch (Exception e) {
                input1.setText(R.string.parse_failure);
                input2.setText(R.string.parse_failure);
            }
            // In read-only mode, delete defers to the host activity, and OK just closes the dialog
            // because it has no listener.
            dialog = DialogUtils.createImageDialog(getContext(), resId)
                    .setView(customView)
                    .setNegativeButton(R.string.btn_delete, this::onDeleteClicked)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        return dialog;
    }

    /**
     * Replaces the positive button's click handling, so the dialog stays open until submitPayment
     * dismisses it.
     */
    final void bindPositiveButton(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onSubmitClicked(dialogInterface, view));
    }


    void onSubmitClicked(DialogInterface dialog, View view) {
        submitPayment(dialog);
    }

    /**
     * The host activity must be an ExchangeActivity, or this cast throws ClassCastException. The
     * stored payment is passed on for deletion.
     */
    void onDeleteClicked(DialogInterface dialog, int which) {
        ((ExchangeActivity) getActivity()).showDeletePaymentDialog(payment);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stub = null;
        // After unbinding, the view fields are null, and submitPayment checks for that before
        // reading them.
        ButterKnife.unbind(this);
    }

    public void setPaymentListener(PaymentResultCallback paymentListener) {
        this.paymentListener = paymentListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map one-to-one onto the payment type codes.
        onPaymentTypeSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // 0 = bank deposit, 1 = PayPal, 2 = Bitcoin
    private void onPaymentTypeSelected(int paymentType) {
        // Each change of type clears both values and any shown errors, so input for one type
        // doesn't carry into another.
        input1.setText(null);
        input2.setText(null);
        holder_1.setErrorEnabled(false);
        holder_2.setErrorEnabled(false);
        holder_1.setError(null);
        holder_2.setError(null);
        input1.requestFocus();
        switch (paymentType) {
            case 0:
                showBankFields();
                break;
            case 1:
                showPaypalFields();
                break;
            case 2:
                showBitcoinFields();
                break;
        }
    }

    private void showBankFields() {
        bankSpinner.setVisibility(View.VISIBLE);
        holder_1.setHint(getString(R.string.bank_account_number));
        holder_2.setHint(getString(R.string.bank_account_name));
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        input2.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Bank deposit can be submitted only in Korean mode (country code "kr"); elsewhere the
        // button is disabled for this type.
        setPositiveEnabled(korean);
    }

    /**
     * Has an effect only once getDialog() returns the AlertDialog and its button exists. Calls
     * made while onCreateDialog is still building change nothing, and any exception here is
     * swallowed.
     */
    private void setPositiveEnabled(boolean enabled) {
        try {
            if (getDialog() != null) {
                ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setEnabled(enabled);
            }
        } catch (Exception e) {
            // don't care
        }
    }

    private void showPaypalFields() {
        bankSpinner.setVisibility(View.GONE);
        holder_1.setHint(getString(R.string.email_address));
        holder_2.setHint(getString(R.string.name));
        input1.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        setPositiveEnabled(true);
    }

    private void showBitcoinFields() {
        bankSpinner.setVisibility(View.GONE);
        holder_1.setHint(getString(R.string.email_address));
        holder_2.setHint(getString(R.string.bitcoin_address));
        input1.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Suggestions are turned off so the keyboard doesn't alter the typed address.
        input2.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setPositiveEnabled(true);
    }

    private void submitPayment(DialogInterface dialogInterface) {
        // The spinner is null after onDestroyView unbinds the views, and then the submit is
        // ignored.
        if (paymentSpinner != null) {
            // The spinner position is used directly as PaymentRequest.type.
            int paymentType = paymentSpinner.getSelectedItemPosition();
            PaymentRequest payment = new PaymentRequest();
            payment.type = paymentType;
            switch (paymentType) {
                case 0:
                    String accountNumber = input1.getText().toString();
                    String accountName = input2.getText().toString();
                    // Fields are checked in order. The first empty one gets the error and focus,
                    // and submission stops there.
                    if (TextUtils.isEmpty(accountNumber)) {
                        holder_1.setErrorEnabled(true);
                        holder_1.requestFocus();
                        holder_1.setError(getString(R.string.bank_account_number_empty));
                        return;
                    } else {
                        holder_1.setError(null);
                        holder_1.setErrorEnabled(false);
                    }
                    if (TextUtils.isEmpty(accountName)) {
                        holder_2.setErrorEnabled(true);
                        holder_2.requestFocus();
                        holder_2.setError(getString(R.string.bank_account_name_empty));
                        return;
                    } else {
                        BankAccount bankDetails = new BankAccount();
                        bankDetails.accountNumber = accountNumber;
                        bankDetails.accountName = accountName;
                        // Stores the bank's displayed label, not a code, as bankName.
                        bankDetails.bankName = bankSpinner.getSelectedItem().toString();
                        payment.data = BankAccount.toByteArray(bankDetails);
                    }
                    break;
                case 1:
                case 2:
                    String email = input1.getText().toString();
                    if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS
                            .matcher(email).matches()) {
                        holder_1.setErrorEnabled(true);
                        holder_1.setError(getString(R.string.email_address_invalid));
                        holder_1.requestFocus();
                        return;
                    } else {
                        holder_1.setError(null);
                        holder_1.setErrorEnabled(false);
                    }
                    // input2 holds the PayPal name for type 1 and the Bitcoin address for type 2.
                    String name = input2.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        holder_2.setErrorEnabled(true);
                        holder_2.requestFocus();
                        holder_2.setError(getString(paymentType == 1
                                ? R.string.name_empty : R.string.bitcoin_address_empty));
                        return;
                    } else {
                        if (paymentType == 1) {
                            PaypalAccount paypal = new PaypalAccount();
                            paypal.email = email;
                            paypal.name = name;
                            payment.data = PaypalAccount.toByteArray(paypal);
                        } else {
                            BitcoinAccount bitcoin = new BitcoinAccount();
                            bitcoin.email = email;
                            bitcoin.address = name;
                            payment.data = BitcoinAccount.toByteArray(bitcoin);
                        }
                    }
                    break;
            }
            // Clears any error left on the second field by an earlier failed attempt, since the
            // bank branch doesn't reset it on success.
            holder_2.setError(null);
            holder_2.setErrorEnabled(false);
            if (paymentListener != null) {
                // Dismisses before reporting. With no listener the dialog stays open and the built
                // request is dropped.
                dialogInterface.dismiss();
                paymentListener.onResult(payment);
            }
        }
    }

}
