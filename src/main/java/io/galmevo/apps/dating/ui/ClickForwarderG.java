package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes each click, with its dialog and which index, to
 * SplashActivity.onUpdateThanks on the captured activity.
 */
final class ClickForwarderG implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderG(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderG(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The button index is passed through without inspection, so the activity alone decides what
    // each button means.
    activity.onUpdateThanks(dialog, which);
  }
}
