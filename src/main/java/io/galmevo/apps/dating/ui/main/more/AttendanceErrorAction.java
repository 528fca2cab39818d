package io.galmevo.apps.dating.ui.main.more;

import rx.b.b_2;

/**
 * Error callback for the attendance request. Any value that is not a Throwable fails the cast.
 */
final class AttendanceErrorAction implements b_2 {
  private final MoreFragment fragment;

  private AttendanceErrorAction(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(final Object arg) {
    fragment.onAttendanceFailed((Throwable) arg);
  }

  public static b_2 create(final MoreFragment fragment) {
    return new AttendanceErrorAction(fragment);
  }
}
