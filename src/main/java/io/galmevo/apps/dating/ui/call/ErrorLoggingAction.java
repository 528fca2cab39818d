/*
 * Shared, stateless error handler for RxJava subscriptions: every emitted Throwable goes to
 * IncomingCallFragment.ignoreError.
 */
package io.galmevo.apps.dating.ui.call;

import rx.functions.Action1;

final class ErrorLoggingAction implements Action1 {
  /**
   * One instance is enough because the action keeps no state.
   */
  private static final ErrorLoggingAction INSTANCE = new ErrorLoggingAction();
  private ErrorLoggingAction() {}

  @Override
  public void call(Object error) {
    IncomingCallFragment.ignoreError((Throwable) error);
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }
}
