/*
 * Adapts a UserStatusLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the
 * supplied stub sends the loader's getStatus request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.StatusResponse;

import rx.functions.Func1;

final class UserStatusCall implements Func1 {
    private final UserStatusLoader loader;

    private UserStatusCall(UserStatusLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(UserStatusLoader loader) {
        return new UserStatusCall(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public StatusResponse call(Object stub) {
        return this.loader.requestStatus((AuthorizedRancamStub) stub);
    }
}
