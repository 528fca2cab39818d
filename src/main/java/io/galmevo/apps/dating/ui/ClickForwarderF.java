package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that relays each click, along with the dialog and button index, to
 * SplashActivity.onRetryCancelled.
 */
final class ClickForwarderF implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderF(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Private constructor means instances come only from here, each one tied to the activity passed
   * in.
   */
  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderF(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onRetryCancelled(dialog, which);
  }
}
