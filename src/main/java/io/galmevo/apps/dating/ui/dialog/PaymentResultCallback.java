/*
 * Callback that receives one payment request as its result.
 */
package io.galmevo.apps.dating.ui.dialog;

public interface PaymentResultCallback {
    void onResult(com.app.net.rpc.payment.proto.PaymentRequest paymentRequest);
}
