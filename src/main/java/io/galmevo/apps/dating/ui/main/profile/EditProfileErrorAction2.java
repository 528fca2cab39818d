/*
 * Rx error action that keeps a position alongside its EditProfileActivity and reports each
 * Throwable to onFieldError together with that position.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class EditProfileErrorAction2 implements Action1 {
  private final EditProfileActivity activity;

  private final int position;

  private EditProfileErrorAction2(EditProfileActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Action1 create(EditProfileActivity activity, int position) {
    return new EditProfileErrorAction2(activity, position);
  }

  @java.lang.Override
  public void call(java.lang.Object value) {
    activity.onFieldError(position, ((Throwable) value));
  }
}
