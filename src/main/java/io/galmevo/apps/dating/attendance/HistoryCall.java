/*
 * Adapts a HistoryLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the
 * supplied stub runs the loader's point request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.PointResponse;

import rx.functions.Func1;

final class HistoryCall implements Func1 {
    private final HistoryLoader loader;

    private HistoryCall(HistoryLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(HistoryLoader loader) {
        return new HistoryCall(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public PointResponse call(Object stub) {
        return this.loader.requestHistory((AuthorizedRancamStub) stub);
    }
}
