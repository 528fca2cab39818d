/*
 * Rx error callback that casts the emitted value to Throwable and reports it to the activity's
 * payments-load failure handler; other input types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.exchange;

import rx.functions.Action1;

final class LoadErrorHandler implements Action1 {
  private final ExchangeActivity activity;

  private LoadErrorHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new LoadErrorHandler(activity);
  }

  @Override public void call(Object object) {
    Throwable throwable = (Throwable) object;
    activity.onPaymentsLoadFailed(throwable);
  }
}
