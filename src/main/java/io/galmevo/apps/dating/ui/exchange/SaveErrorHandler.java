package io.galmevo.apps.dating.ui.exchange;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to Throwable and reports it to the activity's
 * add-payment failure handler; other input types throw ClassCastException.
 */
final class SaveErrorHandler implements Action1 {
  private final ExchangeActivity activity;

  private SaveErrorHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new SaveErrorHandler(activity);
  }

  @Override public void call(Object object) {
    Throwable throwable = (Throwable) object;
    activity.onAddPaymentFailed(throwable);
  }
}
