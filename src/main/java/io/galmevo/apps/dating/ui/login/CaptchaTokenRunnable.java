/*
 * Defers CaptchaActivity.verifyCaptcha until run, keeping the token string captured at creation so
 * the later call sees that value.
 */
package io.galmevo.apps.dating.ui.login;

final class CaptchaTokenRunnable implements Runnable {
  private final CaptchaActivity activity;

  private final String token;

  private CaptchaTokenRunnable(CaptchaActivity activity, String token) {
    this.activity = activity;
    this.token = token;
  }

  public static Runnable create(CaptchaActivity activity, String token) {
    return new CaptchaTokenRunnable(activity, token);
  }

  @Override
  public void run() {
    // The token is passed as stored; a null token reaches verifyCaptcha unchanged.
    activity.verifyCaptcha(token);
  }
}
