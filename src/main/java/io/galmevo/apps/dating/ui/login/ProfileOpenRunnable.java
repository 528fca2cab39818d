/*
 * Runs SetupProfileActivity.onSetupComplete when executed, holding only the activity it was
 * created with.
 */
package io.galmevo.apps.dating.ui.login;

final class ProfileOpenRunnable implements Runnable {
  private final SetupProfileActivity activity;

  private ProfileOpenRunnable(SetupProfileActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(SetupProfileActivity activity) {
    return new ProfileOpenRunnable(activity);
  }

  @Override
  public void run() {
    // Carries no state of its own, so each run repeats the same call.
    activity.onSetupComplete();
  }
}
