package io.galmevo.apps.dating.ui.main.users;

import java.util.List;

final class UsersRealmCallback implements io.realm.ae {
  private final List users;

  private UsersRealmCallback(List users) {
    this.users = users;
  }

  public static io.realm.ae create(List users) {
    return new UsersRealmCallback(users);
  }

  /**
   * Hands the captured user list and the received ad instance to the static
   * UsersFragment.saveUsers.
   */
  @Override
  public void a(io.realm.ad p1) {
    UsersFragment.saveUsers(users, p1);
  }
}
