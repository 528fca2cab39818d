/*
 * Wraps one blocking payments RPC in an Observable. Subscribing runs call, which makes the request
 * through ChannelManager and then either emits one PaymentsResponse and completes, or emits the
 * error.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.payment.proto.PaymentsResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InfoLoader extends BaseRequestCall {

    public static Observable<PaymentsResponse> load() {
        // subscribeOn moves the blocking work onto an IO thread. call runs again for every
        // subscription, so each subscriber triggers its own request.
        return Observable.create(new InfoLoader())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void call(Object o) {
        emitResult((Subscriber) o);
    }

    public void emitResult(Subscriber<? super PaymentsResponse> subscriber) {
        try {
            subscriber.onNext((PaymentsResponse) ChannelManager.withBlockingStub(UserFetchMapFunc.create()));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    static PaymentsResponse fetchInfo(AuthorizedRancamStub stub) {
        // Builds a fresh UserRequest with no fields set on every call.
        return stub.getPayments(new UserRequest());
    }
}
