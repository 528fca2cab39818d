package io.galmevo.apps.dating.ui.login;

import io.grpc.Status;

/**
 * Runs showAccountBlocked later with the Status value that was captured when this runnable was
 * created.
 */
final class CaptchaVerifyRunnable implements Runnable {
  private final CaptchaActivity activity;

  private final Status response;

  private CaptchaVerifyRunnable(CaptchaActivity activity, Status response) {
    this.activity = activity;
    this.response = response;
  }

  public static Runnable create(CaptchaActivity activity, Status response) {
    return new CaptchaVerifyRunnable(activity, response);
  }

  @Override
  public void run() {
    activity.showAccountBlocked(response);
  }
}
