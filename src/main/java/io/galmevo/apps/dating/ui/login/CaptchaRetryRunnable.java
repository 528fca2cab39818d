/*
 * Runs CaptchaActivity.navigateToMain when posted or executed, holding only the activity it was
 * created with.
 */
package io.galmevo.apps.dating.ui.login;

final class CaptchaRetryRunnable implements Runnable {
  private final CaptchaActivity activity;

  private CaptchaRetryRunnable(CaptchaActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(CaptchaActivity activity) {
    return new CaptchaRetryRunnable(activity);
  }

  /**
   * No state besides the activity, so running it twice navigates twice.
   */
  @Override
  public void run() {
    activity.navigateToMain();
  }
}
