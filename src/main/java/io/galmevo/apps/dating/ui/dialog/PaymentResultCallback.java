package io.galmevo.apps.dating.ui.dialog;

/**
 * Delivers one payment request result to the caller.
 */
public interface PaymentResultCallback {
    void onResult(com.b.a.a.e.a.d_2 paymentRequest);
}
