package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.realm.ad;
import io.realm.ae;

/**
 * Passes the captured BlockedUser and the ad argument to the static
 * ChatActivity.updateBlockedUser; no activity is captured.
 */
final class BlockedUserRealmCallback implements ae {

    private final BlockedUser blockedUser;

    private BlockedUserRealmCallback(BlockedUser blockedUser) {
        this.blockedUser = blockedUser;
    }

    public static ae create(BlockedUser blockedUser) {
        return new BlockedUserRealmCallback(blockedUser);
    }

    @Override
    public void a(ad realm) {
        ChatActivity.updateBlockedUser(blockedUser, realm);
    }
}
