/*
 * Stateless shared Func1 that converts a PeopleResponse into a list of Users via
 * UserListLoader.toUserList.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.PeopleResponse;

import io.galmevo.apps.dating.data.model.realm.User;

import java.util.List;

import rx.functions.Func1;

final class UserListMapper implements Func1 {

    private static final UserListMapper INSTANCE = new UserListMapper();

    private UserListMapper() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Casts the raw argument to PeopleResponse; any other type fails with ClassCastException.
     */
    @Override
    public List<User> call(Object response) {
        return UserListLoader.toUserList((PeopleResponse) response);
    }
}
