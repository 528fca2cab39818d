package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes each click, dialog and button index included, to
 * SplashActivity.onNewUpdateQuit on the captured activity.
 */
final class ClickForwarderL implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderL(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderL(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Every button this listener is attached to triggers the same call, because which is not
    // checked.
    activity.onNewUpdateQuit(dialog, which);
  }
}
