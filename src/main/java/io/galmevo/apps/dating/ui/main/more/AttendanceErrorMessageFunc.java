/*
 * Maps a gRPC Status to attendance failure text by delegating to the held fragment's
 * getAttendanceFailureMessage; MoreFragment hands it to ErrorMessages.getErrorMessage, and any
 * non-Status argument fails the cast.
 */
package io.galmevo.apps.dating.ui.main.more;

import io.grpc.Status;

import rx.functions.Func1;

final class AttendanceErrorMessageFunc implements Func1 {
  private final MoreFragment fragment;

  private AttendanceErrorMessageFunc(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object call(final Object arg) {
    return fragment.getAttendanceFailureMessage((Status) arg);
  }

  public static Func1 create(final MoreFragment fragment) {
    return new AttendanceErrorMessageFunc(fragment);
  }
}
