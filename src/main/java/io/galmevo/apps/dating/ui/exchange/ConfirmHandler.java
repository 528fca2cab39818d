package io.galmevo.apps.dating.ui.exchange;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Rx mapper turning a Status into the unknown-error message; other inputs throw ClassCastException.
 */
final class ConfirmHandler implements Func1 {
  private final ExchangeActivity activity;

  private ConfirmHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(ExchangeActivity activity) {
    return new ConfirmHandler(activity);
  }

  @Override public Object call(Object object) {
    return activity.getUnknownErrorMessage((Status) object);
  }
}
