/*
 * Adapts the activity's invalidateMenu to an RxJava Action1: each emitted value is cast to Boolean
 * and passed on, so any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class ActivityBooleanAction implements Action1 {

  private final UserProfileActivity activity;

  private ActivityBooleanAction(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(UserProfileActivity activity) {
    return new ActivityBooleanAction(activity);
  }

  @Override
  public void call(Object booleanObject) {
    activity.invalidateMenu((Boolean) booleanObject);
  }
}
