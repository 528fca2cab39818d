/*
 * Rx callback that casts each received item to Throwable and passes it to
 * UsersFragment.showFailure; an item of any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.users;

import rx.functions.Action1;

final class FailureConsumer implements Action1 {
  private final UsersFragment fragment;

  private FailureConsumer(UsersFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(UsersFragment fragment) {
    return new FailureConsumer(fragment);
  }

  @Override
  public void call(Object p1) {
    fragment.showFailure((Throwable)p1);
  }
}
