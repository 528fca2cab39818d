/*
 * A Realm transaction that stores a user and its friends through
 * SessionManager.writeUserAndFriends. It holds both arguments until Realm calls execute with its
 * instance. persistSession runs it via RealmUtils.executeTransaction.
 */
package io.galmevo.apps.dating.data;

import com.backend.api.proto.session.model.RemoteFriend;
import io.galmevo.apps.dating.data.model.realm.User;
import io.realm.Realm;

final class SaveUserFriendsTransaction implements Realm.Transaction {

    public static Realm.Transaction create(User user,
                                                RemoteFriend[] friends) {
        return new SaveUserFriendsTransaction(user, friends);
    }

    private final User user;
    private final RemoteFriend[] friends;

    private SaveUserFriendsTransaction(User user, RemoteFriend[] friends) {
        this.user = user;
        this.friends = friends;
    }

    @Override
    public void execute(Realm realm) {
        SessionManager.writeUserAndFriends(user, friends, realm);
    }
}
