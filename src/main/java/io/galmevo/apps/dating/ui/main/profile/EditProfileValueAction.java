/*
 * Rx action that casts each emitted value to Long and passes it to the activity's setFieldIdle,
 * together with the position captured at creation.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class EditProfileValueAction implements Action1 {
  private final EditProfileActivity activity;

  private final int position;

  private EditProfileValueAction(EditProfileActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Action1 create(EditProfileActivity activity, int position) {
    return new EditProfileValueAction(activity, position);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    activity.setFieldIdle(position, ((Long) value));
  }
}
