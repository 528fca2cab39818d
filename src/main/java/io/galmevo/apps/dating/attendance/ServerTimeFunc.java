/*
 * Stateless shared Func1, passed to ChannelManager.runWithBlockingStub, that forwards the stub to
 * ServerTimeLoader.requestServerTime.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class ServerTimeFunc implements Func1 {
    private static final ServerTimeFunc INSTANCE = new ServerTimeFunc();

    private ServerTimeFunc() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public EmptyResponse call(Object stub) {
        return ServerTimeLoader.requestServerTime((AuthorizedRancamStub) stub);
    }
}
