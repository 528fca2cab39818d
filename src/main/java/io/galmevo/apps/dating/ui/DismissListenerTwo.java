package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener that passes the dismissed dialog to SplashActivity.onDismissFinish on the
 * activity captured when the listener was made.
 */
final class DismissListenerTwo implements DialogInterface.OnDismissListener {
  private final SplashActivity activity;

  private DismissListenerTwo(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnDismissListener create(SplashActivity activity) {
    return new DismissListenerTwo(activity);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // This fires on any dismissal, whether a button, a back press or code closed the dialog.
    activity.onDismissFinish(dialog);
  }
}
