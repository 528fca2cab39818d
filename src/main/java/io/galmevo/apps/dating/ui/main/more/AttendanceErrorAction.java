/*
 * Adapts the RxJava error callback of the attendance request: the emitted Throwable is passed to
 * the held fragment's onAttendanceFailed, which shows a message and resets the request.
 */
package io.galmevo.apps.dating.ui.main.more;

import rx.functions.Action1;

final class AttendanceErrorAction implements Action1 {
  private final MoreFragment fragment;

  private AttendanceErrorAction(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(final Object arg) {
    fragment.onAttendanceFailed((Throwable) arg);
  }

  public static Action1 create(final MoreFragment fragment) {
    return new AttendanceErrorAction(fragment);
  }
}
