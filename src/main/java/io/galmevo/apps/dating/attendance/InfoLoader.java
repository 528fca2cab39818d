package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.common.model.UserRequest;
import com.backend.api.proto.grpc.AuthorizedApiStub;
import com.backend.api.proto.payment.model.PaymentsResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fetches the current user's payments off the main thread as a single PaymentsResponse.
 */
public class InfoLoader extends BaseRequestCall {

    public static Observable<PaymentsResponse> load() {
        return Observable.create(new InfoLoader())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void call(Object o) {
        emitResult((Subscriber) o);
    }

    /**
     * Emits one response and completes, or reports the failure through onError and never
     * completes.
     */
    public void emitResult(Subscriber<? super PaymentsResponse> subscriber) {
        try {
            subscriber.onNext((PaymentsResponse) ChannelManager.runWithBlockingStub(UserFetchMapFunc.create()));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    static PaymentsResponse fetchInfo(AuthorizedApiStub stub) {
        // Sends an empty UserRequest, so the server decides whose payments to return.
        return stub.getPayments(new UserRequest());
    }
}
