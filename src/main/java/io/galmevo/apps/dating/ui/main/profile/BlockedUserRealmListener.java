/*
 * Realm transaction that deletes one captured blocked-user record by handing it, with the
 * transaction's Realm, to the static UserProfileActivity.deleteBlock; it keeps no activity
 * reference.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;

final class BlockedUserRealmListener implements io.realm.Realm.Transaction {

  private final BlockedUser blockedUser;

  private BlockedUserRealmListener(BlockedUser blockedUser) {
    this.blockedUser = blockedUser;
  }

  public static io.realm.Realm.Transaction create(BlockedUser blockedUser) {
    return new BlockedUserRealmListener(blockedUser);
  }

  @Override
  public void execute(io.realm.Realm realm) {
    UserProfileActivity.deleteBlock(blockedUser, realm);
  }
}
