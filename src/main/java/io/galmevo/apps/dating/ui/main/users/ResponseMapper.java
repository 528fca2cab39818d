package io.galmevo.apps.dating.ui.main.users;

import io.grpc.Status;
import rx.functions.Func1;

/**
 * Rx mapping step: casts each item to Status and converts it with getErrorMessage. Any other type
 * throws ClassCastException.
 */
final class ResponseMapper implements Func1 {
  private final UsersFragment fragment;

  private ResponseMapper(UsersFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(UsersFragment fragment) {
    return new ResponseMapper(fragment);
  }

  @Override
  public Object call(Object p1) {
    return fragment.getErrorMessage((Status) p1);
  }
}
