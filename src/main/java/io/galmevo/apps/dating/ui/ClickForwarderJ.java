package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands each click, dialog and button index unchanged, to
 * SplashActivity.onUpdateRequired on the held activity.
 */
final class ClickForwarderJ implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderJ(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderJ(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any button wired to this listener takes this one path, since which is not examined.
    activity.onUpdateRequired(dialog, which);
  }
}
