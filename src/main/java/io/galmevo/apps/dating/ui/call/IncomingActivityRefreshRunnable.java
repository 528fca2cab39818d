/*
 * Runnable that calls IncomingCallActivity.showCallInProgress when run; the activity it acts on is
 * fixed at creation.
 */
package io.galmevo.apps.dating.ui.call;

final class IncomingActivityRefreshRunnable implements Runnable {
  private final IncomingCallActivity activity;

  private IncomingActivityRefreshRunnable(IncomingCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showCallInProgress();
  }

  public static Runnable create(IncomingCallActivity activity) {
    return new IncomingActivityRefreshRunnable(activity);
  }
}
