/*
 * Requests a captcha for a token and emits the CaptchaResponse as a single-item Observable.
 * fetchLogin puts the token in DeviceRequest.value and subscribes the loader on the io scheduler.
 * Unlike the authorized loaders, it goes through ChannelManager.withFutureStub with a plain
 * RancamStub.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.client.api.rpc.RancamStub;
import com.server.rpc.proto.user.message.CaptchaResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LoginLoader extends BaseAuthRequestCall<CaptchaResponse> {

    private final DeviceRequest request;

    public LoginLoader(DeviceRequest request) {
        this.request = request;
    }

    /**
     * Overrides call directly, so execute from BaseAuthRequestCall is never reached.
     */
    @Override
    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<CaptchaResponse> fetchLogin(String token) {
        DeviceRequest request = new DeviceRequest();
        request.value = token;
        return Observable.create(new LoginLoader(request))
                .subscribeOn(Schedulers.io());
    }

    CaptchaResponse requestLogin(RancamStub stub) {
        return stub.getCaptcha(request);
    }

    /**
     * On success emits one response and then completes. Any exception goes to onError, including
     * one from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            CaptchaResponse result = (CaptchaResponse) ChannelManager.withFutureStub(LoginCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
