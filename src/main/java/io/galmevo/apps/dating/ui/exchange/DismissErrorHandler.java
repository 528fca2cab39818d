/*
 * Rx error callback for a payout attempt: it casts the emitted value to Throwable and passes it,
 * with the progress dialog captured at creation, to the activity's payout-failure handler.
 */
package io.galmevo.apps.dating.ui.exchange;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class DismissErrorHandler implements Action1 {
  private final ExchangeActivity activity;
  private final ProgressDialogFragment dialog;

  private DismissErrorHandler(ExchangeActivity activity, ProgressDialogFragment dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static Action1 create(ExchangeActivity activity, ProgressDialogFragment dialog) {
    return new DismissErrorHandler(activity, dialog);
  }

  @Override public void call(Object object) {
    // A value that is not a Throwable throws ClassCastException here, before the activity is
    // reached.
    Throwable throwable = (Throwable) object;
    activity.onPayoutFailed(dialog, throwable);
  }
}
