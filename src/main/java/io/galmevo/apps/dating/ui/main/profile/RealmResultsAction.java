package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

/**
 * Casts each emitted value to io.realm.RealmResults and passes it to onUsersChanged.
 */
final class RealmResultsAction implements Action1 {

  private final UserProfileActivity activity;

  private RealmResultsAction(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(UserProfileActivity activity) {
    return new RealmResultsAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.onUsersChanged((io.realm.RealmResults) object);
  }
}
