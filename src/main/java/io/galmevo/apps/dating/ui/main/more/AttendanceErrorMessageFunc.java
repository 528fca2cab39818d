package io.galmevo.apps.dating.ui.main.more;

import io.grpc.bg;

import rx.b.g;

/**
 * Maps an error status to the fragment's attendance failure text. It needs the fragment attached
 * for getString.
 */
final class AttendanceErrorMessageFunc implements g {
  private final MoreFragment fragment;

  private AttendanceErrorMessageFunc(final MoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object call(final Object arg) {
    return fragment.getAttendanceFailureMessage((bg) arg);
  }

  public static g create(final MoreFragment fragment) {
    return new AttendanceErrorMessageFunc(fragment);
  }
}
