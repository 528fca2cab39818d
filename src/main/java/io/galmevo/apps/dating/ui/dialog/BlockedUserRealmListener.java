package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;

/**
 * Captures the blocked user at creation and passes it, with the callback's realm argument, to
 * deleteBlockedUser.
 */
final class BlockedUserRealmListener implements io.realm.ae {

    private final BlockedUser user;

    public static io.realm.ae create(BlockedUser user) {
        return new BlockedUserRealmListener(user);
    }

    private BlockedUserRealmListener(BlockedUser user) {
        this.user = user;
    }
    @Override
    public void a(final io.realm.ad realm) {
        UserDialogFragment.deleteBlockedUser(user, realm);
    }
}
