package io.galmevo.apps.dating.ui.exchange;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Rx mapper turning a Status into the add-payment error message; other inputs throw
 * ClassCastException.
 */
final class ReplyHandler implements Func1 {
  private final ExchangeActivity activity;

  private ReplyHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ExchangeActivity activity) {
    return new ReplyHandler(activity);
  }

  @Override public Object call(Object object) {
    return activity.getAddPaymentErrorMessage((Status) object);
  }
}
