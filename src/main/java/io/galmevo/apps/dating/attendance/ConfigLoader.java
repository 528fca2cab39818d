/*
 * Sends a stored AuthRequest through the auth call and emits its AuthResponse as a single-item
 * Observable. fetchConfig wraps a new loader and subscribes it on the io scheduler. Each
 * subscription runs subscribe, which passes a ConfigCall back to this loader through
 * ChannelManager.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.AuthRequest;
import com.app.net.rpc.user.proto.AuthResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ConfigLoader extends BaseRequestCall<AuthResponse> {

    private final AuthRequest request;

    public ConfigLoader(AuthRequest request) {
        this.request = request;
    }

    /**
     * Overrides call directly, so the base class's execute is never reached.
     */
    @Override
    public void call(Subscriber<? super AuthResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<AuthResponse> fetchConfig(AuthRequest request) {
        return Observable.create(new ConfigLoader(request))
                .subscribeOn(Schedulers.io());
    }

    AuthResponse requestConfig(AuthorizedRancamStub stub) {
        return stub.auth(request);
    }

    /**
     * On success emits one result and then completes. Any exception goes to onError instead,
     * including one thrown by the subscriber's own onNext.
     */
    public void subscribe(Subscriber<? super AuthResponse> subscriber) {
        try {
            AuthResponse result = (AuthResponse) ChannelManager.runWithBlockingStub(
                    ConfigCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
