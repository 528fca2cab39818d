/*
 * Rx success callback: it casts the emitted value to PaymentRequest and hands it, together with
 * the item captured at creation, to the activity's onPaymentAdded.
 */
package io.galmevo.apps.dating.ui.exchange;

import com.app.net.rpc.payment.proto.PaymentRequest;

import rx.functions.Action1;

final class ItemSelectHandler implements Action1 {
  private final ExchangeActivity activity;
  private final PaymentRequest item;

  private ItemSelectHandler(ExchangeActivity activity, PaymentRequest item) {
    this.activity = activity;
    this.item = item;
  }

  public static Action1 create(ExchangeActivity activity, PaymentRequest item) {
    return new ItemSelectHandler(activity, item);
  }

  @Override public void call(Object object) {
    // A value of another type throws ClassCastException here.
    PaymentRequest response = (PaymentRequest) object;
    activity.onPaymentAdded(item, response);
  }
}
