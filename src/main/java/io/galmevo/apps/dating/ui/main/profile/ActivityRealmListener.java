package io.galmevo.apps.dating.ui.main.profile;

/**
 * Forwards the io.realm.Realm argument unchanged to addBlock on the held activity.
 */
final class ActivityRealmListener implements io.realm.Realm.Transaction {

  private final UserProfileActivity activity;

  private ActivityRealmListener(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static io.realm.Realm.Transaction create(UserProfileActivity activity) {
    return new ActivityRealmListener(activity);
  }

  @Override
  public void execute(io.realm.Realm realm) {
    activity.addBlock(realm);
  }
}
