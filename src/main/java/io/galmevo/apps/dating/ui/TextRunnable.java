package io.galmevo.apps.dating.ui;

/**
 * Runnable that holds an activity and a message fixed at creation and, when run, passes that
 * message to showErrorDialog.
 */
final class TextRunnable implements Runnable {
  private final SplashActivity activity;

  /**
   * Final, and strings are immutable, so a later change to the caller's variable is not seen here.
   */
  private final String text;

  private TextRunnable(SplashActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public static Runnable create(SplashActivity activity, String text) {
    return new TextRunnable(activity, text);
  }

  @Override
  public void run() {
    activity.showErrorDialog(text);
  }
}
