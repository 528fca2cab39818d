package io.galmevo.apps.dating.ui;

/**
 * Runnable whose run method calls finishQuietly on the SplashActivity captured at creation.
 */
final class SplashRunnable implements Runnable {
  private final SplashActivity activity;

  private SplashRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call wraps the given activity in a new Runnable.
   */
  public static Runnable create(SplashActivity activity) {
    return new SplashRunnable(activity);
  }

  @Override
  public void run() {
    activity.finishQuietly();
  }
}
