/*
 * Sends an empty UserRequest through the stub's deleteLocation call and emits the EmptyResponse as
 * a single-item Observable. fetchServerTime subscribes a new loader on the io scheduler, and
 * subscribe supplies the stub via ServerTimeFunc.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ServerTimeLoader extends BaseRequestCall<EmptyResponse> {

    @Override
    public void call(Subscriber<? super EmptyResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<EmptyResponse> fetchServerTime() {
        return Observable.create(new ServerTimeLoader())
                .subscribeOn(Schedulers.io());
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, including
     * one from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super EmptyResponse> subscriber) {
        try {
            EmptyResponse result = (EmptyResponse) ChannelManager.runWithBlockingStub(ServerTimeFunc.getInstance());
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * No field of the request is set before it is sent.
     */
    static EmptyResponse requestServerTime(AuthorizedRancamStub stub) {
        UserRequest request = new UserRequest();
        return stub.deleteLocation(request);
    }
}
