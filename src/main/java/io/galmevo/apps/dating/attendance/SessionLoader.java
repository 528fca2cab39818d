/*
 * Sends a deletePayment call for one payment and emits the EmptyResponse as a single-item
 * Observable. fetchSession subscribes a new loader on the io scheduler, and subscribe supplies the
 * stub through SessionCall.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SessionLoader extends BaseRequestCall<EmptyResponse> {

    private final UserIdRequest request;

    /**
     * Keeps only the payment's id, copied into UserIdRequest.userId. The other fields of the
     * PaymentRequest are not sent.
     */
    public SessionLoader(PaymentRequest request) {
        this.request = new UserIdRequest();
        this.request.userId = request.id;
    }

    @Override
    public void call(Subscriber<? super EmptyResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<EmptyResponse> fetchSession(PaymentRequest request) {
        return Observable.create(new SessionLoader(request))
                .subscribeOn(Schedulers.io());
    }

    EmptyResponse requestSession(final AuthorizedRancamStub stub) {
        return stub.deletePayment(request);
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, even one
     * from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super EmptyResponse> subscriber) {
        try {
            EmptyResponse result = (EmptyResponse) ChannelManager.runWithBlockingStub(
                    SessionCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
