package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

final class ClickForwarderC implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderC(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Dialog button listener that hands every click, with its dialog and button index, straight to
   * SplashActivity.onQuitClicked.
   */
  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderC(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which argument is not checked, so any button this is attached to makes the same call.
    activity.onQuitClicked(dialog, which);
  }
}
