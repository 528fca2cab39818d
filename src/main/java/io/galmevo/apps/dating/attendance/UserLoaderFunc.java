/*
 * Adapts a UserLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the
 * supplied stub sends the loader's getProfile request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.ProfileResponse;

import rx.functions.Func1;

final class UserLoaderFunc implements Func1 {

    private final UserLoader loader;

    private UserLoaderFunc(UserLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(UserLoader loader) {
        return new UserLoaderFunc(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public ProfileResponse call(Object stub) {
        return this.loader.requestUser((AuthorizedRancamStub) stub);
    }
}
