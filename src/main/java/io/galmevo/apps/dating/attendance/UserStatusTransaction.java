/*
 * Realm transaction that holds a user id and a StatusResponse captured at create time, and applies
 * them through UserStatusLoader.updateStatus when Realm runs it.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.StatusResponse;

import io.realm.Realm;

final class UserStatusTransaction implements Realm.Transaction {
    private final long userId;
    private final StatusResponse status;

    private UserStatusTransaction(long userId, StatusResponse status) {
        super();
        this.userId = userId;
        this.status = status;
    }

    public static Realm.Transaction create(long userId, StatusResponse status) {
        return new UserStatusTransaction(userId, status);
    }

    /**
     * Receives the Realm from whoever executes the transaction; this class does not open one
     * itself.
     */
    @Override
    public void execute(Realm realm) {
        UserStatusLoader.updateStatus(this.userId, this.status, realm);
    }
}
