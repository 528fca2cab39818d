/*
 * Turns a dialog button click into a call to CaptchaActivity.onErrorDismissed, passing the dialog
 * and the clicked button index through unchanged.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class CaptchaDialogOkListener implements DialogInterface.OnClickListener {
  private final CaptchaActivity activity;

  private CaptchaDialogOkListener(CaptchaActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to bind a listener to an activity.
   */
  public static DialogInterface.OnClickListener create(CaptchaActivity activity) {
    return new CaptchaDialogOkListener(activity);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    activity.onErrorDismissed(di, i);
  }
}
