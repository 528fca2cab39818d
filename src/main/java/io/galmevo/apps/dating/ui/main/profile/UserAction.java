/*
 * Adapts the activity's subscribeUser to an RxJava Action1: each emitted value is cast to User and
 * passed on; other types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Action1;

final class UserAction implements Action1 {

  private final UserProfileActivity activity;

  private UserAction(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(UserProfileActivity activity) {
    return new UserAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.subscribeUser((User) o);
  }
}
