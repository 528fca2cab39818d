package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

final class ClickForwarderD implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderD(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Dialog button listener that forwards each click, dialog and button index unchanged, to
   * SplashActivity.onRetryClicked on the captured activity.
   */
  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderD(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Every button this listener is set on leads here; telling buttons apart is left to the
    // activity.
    activity.onRetryClicked(dialog, which);
  }
}
