/*
 * Turns a dialog button click into a call to CaptchaActivity.onDeviceIdDenied, passing the dialog
 * and the clicked button index through unchanged.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class CaptchaDialogNegativeListener implements DialogInterface.OnClickListener {
  private final CaptchaActivity activity;

  private CaptchaDialogNegativeListener(CaptchaActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to build one; each call returns a
   * new listener.
   */
  public static DialogInterface.OnClickListener create(CaptchaActivity activity) {
    return new CaptchaDialogNegativeListener(activity);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    activity.onDeviceIdDenied(di, i);
  }
}
