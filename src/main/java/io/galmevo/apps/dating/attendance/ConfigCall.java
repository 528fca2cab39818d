/*
 * Adapts a ConfigLoader to the Func1 that ChannelManager.runWithBlockingStub expects, so the stub
 * handed in reaches the loader's own AuthRequest.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.AuthResponse;

import rx.functions.Func1;

final class ConfigCall implements Func1 {
    private final ConfigLoader loader;

    private ConfigCall(ConfigLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(ConfigLoader loader) {
        return new ConfigCall(loader);
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public AuthResponse call(Object stub) {
        return this.loader.requestConfig((AuthorizedRancamStub) stub);
    }
}
