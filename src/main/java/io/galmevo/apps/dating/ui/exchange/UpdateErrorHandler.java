package io.galmevo.apps.dating.ui.exchange;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable and passes it to the activity's
 * showPaymentError; other input types throw ClassCastException.
 */
final class UpdateErrorHandler implements Action1 {
  private final ExchangeActivity activity;

  private UpdateErrorHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new UpdateErrorHandler(activity);
  }

  @Override public void call(Object object) {
    Throwable throwable = (Throwable) object;
    activity.showPaymentError(throwable);
  }
}
