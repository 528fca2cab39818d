package io.galmevo.apps.dating.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that relays every click, with its dialog and which index, to
 * SplashActivity.onNewUpdateRetry on the activity given at creation.
 */
final class ClickForwarderK implements DialogInterface.OnClickListener {
  private final SplashActivity activity;

  private ClickForwarderK(SplashActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SplashActivity activity) {
    return new ClickForwarderK(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which value goes through as is; no button is filtered out here.
    activity.onNewUpdateRetry(dialog, which);
  }
}
