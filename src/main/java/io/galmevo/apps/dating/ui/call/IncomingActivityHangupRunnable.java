/*
 * Defers IncomingCallActivity.onCallRejected as a Runnable; the activity is held strongly until
 * the task runs or is dropped.
 */
package io.galmevo.apps.dating.ui.call;

final class IncomingActivityHangupRunnable implements Runnable {
  private final IncomingCallActivity activity;

  private IncomingActivityHangupRunnable(IncomingCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.onCallRejected();
  }

  public static Runnable create(IncomingCallActivity activity) {
    return new IncomingActivityHangupRunnable(activity);
  }
}
