/*
 * Adapts a ReportLoader to the Func1 given to ChannelManager.withFutureStub, so the supplied stub
 * sends the loader's login request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.RancamStub;
import com.server.rpc.proto.user.message.LoginResponse;

import rx.functions.Func1;

final class ReportCall implements Func1 {
    private final ReportLoader loader;

    private ReportCall(ReportLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(ReportLoader loader) {
        return new ReportCall(loader);
    }

    /**
     * Expects a plain RancamStub; other types fail with ClassCastException.
     */
    @Override
    public LoginResponse call(Object stub) {
        return this.loader.requestReport((RancamStub) stub);
    }
}
