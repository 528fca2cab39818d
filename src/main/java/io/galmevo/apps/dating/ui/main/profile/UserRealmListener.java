package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

/**
 * Captures the user at creation and passes it to updateChat together with the io.realm.Realm
 * argument.
 */
final class UserRealmListener implements io.realm.Realm.Transaction {

  private final UserProfileActivity activity;
  private final User user;

  private UserRealmListener(UserProfileActivity activity, User user) {
    this.activity = activity;
    this.user = user;
  }

  public static io.realm.Realm.Transaction create(UserProfileActivity activity, User user) {
    return new UserRealmListener(activity, user);
  }

  @Override
  public void execute(io.realm.Realm realm) {
    activity.updateChat(user, realm);
  }
}
