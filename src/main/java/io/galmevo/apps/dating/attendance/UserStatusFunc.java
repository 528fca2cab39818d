/*
 * Func1 bound to one user id that stores a StatusResponse for that user and turns it into a status
 * and login pair through UserStatusLoader.saveStatus.
 */
package io.galmevo.apps.dating.attendance;

import android.support.v4.util.Pair;

import com.app.net.rpc.user.proto.StatusResponse;

import rx.functions.Func1;

final class UserStatusFunc implements Func1 {
    private final long userId;

    private UserStatusFunc(long userId) {
        super();
        this.userId = userId;
    }

    public static Func1 create(long userId) {
        return new UserStatusFunc(userId);
    }

    /**
     * Runs a Realm transaction as a side effect of mapping, so each emitted response is written
     * before the pair moves downstream.
     */
    @Override
    public Pair<Integer, Long> call(Object statusResponse) {
        return UserStatusLoader.saveStatus(userId, (StatusResponse) statusResponse);
    }
}
