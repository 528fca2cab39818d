/*
 * Sends a login request built from device info, user id and captcha, and emits the LoginResponse
 * as a single-item Observable. The request is built once in the constructor. fetchReport
 * subscribes the loader on the io scheduler and, like LoginLoader, routes the call through
 * ChannelManager.withFutureStub with a plain RancamStub.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.RancamStub;
import com.server.rpc.proto.user.message.DeviceInfo;
import com.server.rpc.proto.user.message.LoginRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ReportLoader extends BaseAuthRequestCall<LoginResponse> {

    private final LoginRequest request;

    /**
     * Copies all three values into the request as given. None of them is checked, so a null stays
     * null in the message.
     */
    public ReportLoader(DeviceInfo deviceInfo, String userId, String captcha) {
        request = new LoginRequest();
        request.captcha = captcha;
        request.userId = userId;
        request.deviceInfo = deviceInfo;
    }

    @Override
    public void call(Subscriber<? super LoginResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<LoginResponse> fetchReport(
            DeviceInfo deviceInfo,
            String userId,
            String captcha
    ) {
        return Observable.create(new ReportLoader(deviceInfo, userId, captcha))
                .subscribeOn(Schedulers.io());
    }

    LoginResponse requestReport(final RancamStub stub) {
        return stub.login(request);
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, even one
     * from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super LoginResponse> subscriber) {
        try {
            LoginResponse result = (LoginResponse) ChannelManager.withFutureStub(
                    ReportCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
