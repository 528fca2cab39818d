package io.galmevo.apps.dating.ui.exchange;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Rx mapper turning a Status into the payments-load error message; other inputs throw
 * ClassCastException.
 */
final class ListHandler implements Func1 {
  private final ExchangeActivity activity;

  private ListHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ExchangeActivity activity) {
    return new ListHandler(activity);
  }

  @Override public Object call(Object object) {
    return activity.getPaymentsLoadErrorMessage((Status) object);
  }
}
