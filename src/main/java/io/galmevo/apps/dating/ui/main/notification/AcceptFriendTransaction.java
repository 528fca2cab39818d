/*
 * Wraps the friend-accept write as a Realm transaction: execute delegates to
 * NotificationsActivity.addFriendInRealm, which saves a Friend for the user and stamps the
 * notification's deleted date, so both changes commit or roll back together.
 */
package io.galmevo.apps.dating.ui.main.notification;

import com.app.net.rpc.user.proto.FriendResponse;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.realm.Realm;

final class AcceptFriendTransaction implements Realm.Transaction {

    private final long userId;
    private final FriendResponse friendResponse;
    private final Notification notification;

    private AcceptFriendTransaction(long userId, FriendResponse friendResponse, Notification notification) {
        this.userId = userId;
        this.friendResponse = friendResponse;
        this.notification = notification;
    }

    public static Realm.Transaction create(long userId, FriendResponse friendResponse, Notification notification) {
        return new AcceptFriendTransaction(userId, friendResponse, notification);
    }

    @Override
    public void execute(Realm realm) {
        NotificationsActivity.addFriendInRealm(userId, friendResponse, notification, realm);
    }
}
