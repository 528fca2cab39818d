package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that forwards every click, with its dialog and which index, to
 * SplashActivity.onSkipUpdate on the captured activity.
 */
final class ClickForwarderI implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderI(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call builds a new listener; the private constructor rules out creating one any other way.
   */
  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderI(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onSkipUpdate(dialog, which);
  }
}
