/*
 * Adapts a UserListLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the
 * supplied stub sends the loader's people request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.PeopleResponse;

import rx.functions.Func1;

final class UserListCall implements Func1 {
    private final UserListLoader loader;

    private UserListCall(UserListLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(UserListLoader loader) {
        return new UserListCall(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public PeopleResponse call(Object stub) {
        return this.loader.requestUserList((AuthorizedRancamStub) stub);
    }
}
