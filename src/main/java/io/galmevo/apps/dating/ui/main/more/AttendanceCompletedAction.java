package io.galmevo.apps.dating.ui.main.more;

import com.dating.api.model.grpc.attendance.AttendResponse;

import rx.b.b_2;

/**
 * Success callback for the attendance request. It forwards the result to the fragment.
 */
final class AttendanceCompletedAction implements b_2 {
  private final MoreFragment fragment;

  private AttendanceCompletedAction(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(final Object arg) {
    // Any value that is not an AttendResponse throws ClassCastException here.
    fragment.onAttendanceCompleted((AttendResponse) arg);
  }

  public static b_2 create(final MoreFragment fragment) {
    return new AttendanceCompletedAction(fragment);
  }
}
