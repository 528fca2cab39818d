package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.realm.Realm;

/**
 * Passes the captured BlockedUser and the Realm argument to the static
 * ChatActivity.updateBlockedUser; no activity is captured.
 */
final class BlockedUserRealmCallback implements Realm.Transaction {

    private final BlockedUser blockedUser;

    private BlockedUserRealmCallback(BlockedUser blockedUser) {
        this.blockedUser = blockedUser;
    }

    public static Realm.Transaction create(BlockedUser blockedUser) {
        return new BlockedUserRealmCallback(blockedUser);
    }

    @Override
    public void execute(Realm realm) {
        ChatActivity.updateBlockedUser(blockedUser, realm);
    }
}
