/*
 * Adapts a LoginLoader to the Func1 given to ChannelManager.withFutureStub, so the supplied stub
 * sends the loader's captcha request.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.RancamStub;
import com.server.rpc.proto.user.message.CaptchaResponse;

import rx.functions.Func1;

final class LoginCall implements Func1 {
    private final LoginLoader loader;

    private LoginCall(LoginLoader loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(LoginLoader loader) {
        return new LoginCall(loader);
    }

    /**
     * Expects a plain RancamStub, not the authorized stub; other types fail with
     * ClassCastException.
     */
    @Override
    public CaptchaResponse call(Object stub) {
        return this.loader.requestLogin((RancamStub) stub);
    }
}
