package io.galmevo.apps.dating.ui.main.users;

import java.util.List;

final class UsersRealmCallback implements io.realm.Realm.Transaction {
  private final List users;

  private UsersRealmCallback(List users) {
    this.users = users;
  }

  public static io.realm.Realm.Transaction create(List users) {
    return new UsersRealmCallback(users);
  }

  /**
   * Hands the captured user list and the received Realm instance to the static
   * UsersFragment.saveUsers.
   */
  @Override
  public void execute(io.realm.Realm p1) {
    UsersFragment.saveUsers(users, p1);
  }
}
