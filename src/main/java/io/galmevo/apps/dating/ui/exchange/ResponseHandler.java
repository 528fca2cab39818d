package io.galmevo.apps.dating.ui.exchange;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Rx mapper turning a Status into the payout error message; other inputs throw ClassCastException.
 */
final class ResponseHandler implements Func1 {
  private final ExchangeActivity activity;

  private ResponseHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ExchangeActivity activity) {
    return new ResponseHandler(activity);
  }

  @Override public Object call(Object object) {
    return activity.getPayoutErrorMessage((Status) object);
  }
}
