/*
 * Adapts the activity's onFriendChanged to an RxJava Action1 for streams of Realm query results;
 * each instance keeps a strong reference to its activity while it is held.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

/**
 * Casts each emitted value to io.realm.RealmResults and passes it to onFriendChanged.
 */
final class RealmResultsReloadAction implements Action1 {

  private final UserProfileActivity activity;

  private RealmResultsReloadAction(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(UserProfileActivity activity) {
    return new RealmResultsReloadAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.onFriendChanged((io.realm.RealmResults) object);
  }
}
