/*
 * Stateless shared Func1 that wraps a ProfileResponse in a new User, used by UserLoader.fetchUser.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Func1;

final class UserMapper implements Func1 {
    private static final UserMapper INSTANCE = new UserMapper();

    private UserMapper() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Casts the raw argument to ProfileResponse; any other type fails with ClassCastException.
     */
    @Override
    public User call(Object response) {
        return new User((ProfileResponse) response);
    }
}
