/*
 * Dialog click listener bound to one SplashActivity at creation that forwards each click, with its
 * dialog and which index, to onRetryDismissed.
 */
package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

final class ClickForwarderE implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderE(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderE(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // No branching on which, so whichever button carries this listener gets the same handling.
    activity.onRetryDismissed(dialog, which);
  }
}
