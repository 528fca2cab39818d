package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that forwards each click, with its dialog and which index, to
 * SplashActivity.onPositiveFinish on the activity held since creation.
 */
final class ClickListenerOne implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickListenerOne(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so instances come only from this factory, each bound to the given
   * activity.
   */
  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickListenerOne(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onPositiveFinish(dialog, which);
  }
}
