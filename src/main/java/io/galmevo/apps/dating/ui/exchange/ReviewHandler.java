/*
 * Rx success callback for a payout request: it casts the emitted value to PayoutResponse and
 * forwards it to the activity's onPayoutRequested along with the list position, progress dialog,
 * payment item and original request captured at creation. Because each instance holds these
 * values, the activity receives the response together with the request and item that produced it.
 */
package io.galmevo.apps.dating.ui.exchange;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.net.rpc.payment.proto.PayoutRequest;
import com.app.net.rpc.user.proto.PayoutResponse;

import rx.functions.Action1;

final class ReviewHandler implements Action1 {
  private final ExchangeActivity activity;
  private final int position;
  private final ProgressDialogFragment dialog;
  private final PaymentRequest item;
  private final PayoutRequest request;

  private ReviewHandler(ExchangeActivity activity, int position, ProgressDialogFragment dialog,
      PaymentRequest item, PayoutRequest request) {
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
    this.item = item;
    this.request = request;
  }

  public static Action1 create(ExchangeActivity activity, int position,
      ProgressDialogFragment dialog, PaymentRequest item, PayoutRequest request) {
    return new ReviewHandler(activity, position, dialog, item, request);
  }

  @Override public void call(Object object) {
    // A value of another type throws ClassCastException before the activity is called.
    PayoutResponse response = (PayoutResponse) object;
    activity.onPayoutRequested(position, dialog, item, request, response);
  }
}
