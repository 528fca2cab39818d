/*
 * Turns a dialog button click into CaptchaActivity.retryCaptcha, adding the flag fixed when the
 * listener was made, so one class serves dialogs needing either flag value.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class CaptchaFlagDialogListener implements DialogInterface.OnClickListener {
  private final CaptchaActivity activity;

  /**
   * Set once in the factory and passed unchanged on every click of this listener.
   */
  private final boolean forceRetry;

  private CaptchaFlagDialogListener(CaptchaActivity activity, boolean forceRetry) {
    this.activity = activity;
    this.forceRetry = forceRetry;
  }

  public static DialogInterface.OnClickListener create(CaptchaActivity activity, boolean forceRetry) {
    return new CaptchaFlagDialogListener(activity, forceRetry);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    activity.retryCaptcha(forceRetry, di, i);
  }
}
