package io.galmevo.apps.dating.ui.main.profile;

/**
 * Forwards the io.realm.ad argument unchanged to addBlock on the held activity.
 */
final class ActivityRealmListener implements io.realm.ae {

  private final UserProfileActivity activity;

  private ActivityRealmListener(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static io.realm.ae create(UserProfileActivity activity) {
    return new ActivityRealmListener(activity);
  }

  @Override
  public void a(io.realm.ad realm) {
    activity.addBlock(realm);
  }
}
