package io.galmevo.apps.dating.ui.call;

final class ErrorLoggingAction implements rx.b.b_2 {
  /**
   * It holds no state, so one shared instance serves every subscriber.
   */
  private static final ErrorLoggingAction INSTANCE = new ErrorLoggingAction();
  private ErrorLoggingAction() {}

  @Override
  public void call(Object error) {
    // A value that is not a Throwable throws ClassCastException here.
    IncomingCallFragment.ignoreError((Throwable) error);
  }

  public static rx.b.b_2 getInstance() {
    return INSTANCE;
  }
}
