/*
 * Adapts a SessionLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the
 * supplied stub sends the loader's deletePayment request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class SessionCall implements Func1 {
    private final SessionLoader loader;

    private SessionCall(SessionLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(SessionLoader loader) {
        return new SessionCall(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public EmptyResponse call(Object stub) {
        return this.loader.requestSession((AuthorizedRancamStub) stub);
    }
}
