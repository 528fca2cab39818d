/*
 * Realm transaction that deletes one stored blocked user: when Realm runs it, execute passes the
 * captured user and the transaction's own realm to UserDialogFragment.deleteBlockedUser.
 */
package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;

final class BlockedUserRealmListener implements io.realm.Realm.Transaction {

    private final BlockedUser user;

    public static io.realm.Realm.Transaction create(BlockedUser user) {
        return new BlockedUserRealmListener(user);
    }

    private BlockedUserRealmListener(BlockedUser user) {
        this.user = user;
    }
    @Override
    public void execute(final io.realm.Realm realm) {
        UserDialogFragment.deleteBlockedUser(user, realm);
    }
}
