/*
 * Defers SetupProfileActivity.onLocationUpdated until run, keeping the string captured at creation
 * so the later call sees that value.
 */
package io.galmevo.apps.dating.ui.login;

final class ProfileTokenRunnable implements Runnable {
  private final SetupProfileActivity activity;

  private final String token;

  private ProfileTokenRunnable(SetupProfileActivity activity, String token) {
    this.activity = activity;
    this.token = token;
  }

  public static Runnable create(SetupProfileActivity activity, String token) {
    return new ProfileTokenRunnable(activity, token);
  }

  @Override
  public void run() {
    // The stored token is passed as is; a null token reaches the activity unchanged.
    activity.onLocationUpdated(token);
  }
}
