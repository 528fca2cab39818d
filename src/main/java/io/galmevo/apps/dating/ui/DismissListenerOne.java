package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener that calls SplashActivity.onCancelFinish with the dialog each time the dialog
 * it is set on is dismissed.
 */
final class DismissListenerOne implements DialogInterface.OnDismissListener {
  private final SplashActivity activity;

  private DismissListenerOne(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnDismissListener create(SplashActivity activity) {
    return new DismissListenerOne(activity);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Android reports every dismissal here, whatever closed the dialog, so this runs on each of
    // those paths.
    activity.onCancelFinish(dialog);
  }
}
