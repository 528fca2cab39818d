/*
 * Runnable that invokes IncomingCallActivity.onCallTimedOut when run, holding the activity
 * strongly until then.
 */
package io.galmevo.apps.dating.ui.call;

final class IncomingActivityInitRunnable implements Runnable {
  private final IncomingCallActivity activity;

  private IncomingActivityInitRunnable(IncomingCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.onCallTimedOut();
  }

  public static Runnable create(IncomingCallActivity activity) {
    return new IncomingActivityInitRunnable(activity);
  }
}
