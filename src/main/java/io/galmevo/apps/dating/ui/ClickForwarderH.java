package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that sends each click, dialog and button index included, to
 * SplashActivity.onUpdateLater on the activity held since creation.
 */
final class ClickForwarderH implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderH(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderH(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // No check of which here; every button using this listener reaches the same method.
    activity.onUpdateLater(dialog, which);
  }
}
