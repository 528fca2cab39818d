/*
 * Adapts the RxJava success callback of the attendance request to MoreFragment: each emitted value
 * is cast to AttendResponse and passed to the held fragment's onAttendanceCompleted.
 */
package io.galmevo.apps.dating.ui.main.more;

import com.app.net.rpc.user.proto.AttendResponse;

import rx.functions.Action1;

final class AttendanceCompletedAction implements Action1 {
  private final MoreFragment fragment;

  private AttendanceCompletedAction(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(final Object arg) {
    fragment.onAttendanceCompleted((AttendResponse) arg);
  }

  public static Action1 create(final MoreFragment fragment) {
    return new AttendanceCompletedAction(fragment);
  }
}
