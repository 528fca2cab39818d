package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands every click, dialog and button index unchanged, to
 * SplashActivity.onDialogFinish on the captured activity.
 */
final class ClickListenerTwo implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickListenerTwo(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickListenerTwo(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // No branching on which, so any button using this listener ends up in the same method.
    activity.onDialogFinish(dialog, which);
  }
}
