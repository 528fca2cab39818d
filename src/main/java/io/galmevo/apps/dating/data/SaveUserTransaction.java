/*
 * A Realm transaction that upserts only the user via SessionManager.writeUser. updateUser runs it
 * through RealmUtils.executeTransaction, and friends are left untouched.
 */
package io.galmevo.apps.dating.data;

import io.galmevo.apps.dating.data.model.realm.User;
import io.realm.Realm;

final class SaveUserTransaction implements Realm.Transaction {

    public static Realm.Transaction create(User user) {
        return new SaveUserTransaction(user);
    }

    private final User user;

    private SaveUserTransaction(User user) {
        this.user = user;
    }

    @Override
    public void execute(Realm realm) {
        SessionManager.writeUser(user, realm);
    }
}
