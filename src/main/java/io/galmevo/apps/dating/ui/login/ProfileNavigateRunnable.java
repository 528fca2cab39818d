/*
 * Runs SetupProfileActivity.dismissLoading when executed, holding only the activity it was created
 * with.
 */
package io.galmevo.apps.dating.ui.login;

final class ProfileNavigateRunnable implements Runnable {
  private final SetupProfileActivity activity;

  private ProfileNavigateRunnable(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(SetupProfileActivity activity) {
    return new ProfileNavigateRunnable(activity);
  }

  @Override
  public void run() {
    // Carries no state of its own, so each run repeats the same call.
    activity.dismissLoading();
  }
}
