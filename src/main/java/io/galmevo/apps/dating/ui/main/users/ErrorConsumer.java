/*
 * Rx callback that casts each received item to Throwable and passes it to UsersFragment.showError;
 * an item of any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.users;

import rx.functions.Action1;

final class ErrorConsumer implements Action1 {
  private final UsersFragment fragment;

  private ErrorConsumer(UsersFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(UsersFragment fragment) {
    return new ErrorConsumer(fragment);
  }

  @Override
  public void call(Object p1) {
    fragment.showError((Throwable)p1);
  }
}
