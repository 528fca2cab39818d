/*
 * Wraps the payout RPC as an Observable whose call runs on the IO scheduler for each subscription.
 * call sends the stored PayoutRequest through ChannelManager.runWithBlockingStub, with
 * requestPayout as the stub callback, then emits the single PayoutResponse and completes. Any
 * exception raised while getting the response is delivered as onError.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.payment.proto.PayoutRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.PayoutResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class ReceiptFetchObservable extends BaseRequestCall<PayoutResponse> {
    private final PayoutRequest request;

    /**
     * Nothing is sent until subscription, and subscribing twice issues two payout requests with
     * the same request object.
     */
    public static Observable<PayoutResponse> create(PayoutRequest request) {
        return Observable.create(new ReceiptFetchObservable(request))
                .subscribeOn(Schedulers.io())
                ;
    }


    public ReceiptFetchObservable(PayoutRequest request) {
        this.request = request;
    }


    @Override
    public void call(final Subscriber<? super PayoutResponse> subscriber) {
        try {
            PayoutResponse response = ChannelManager.runWithBlockingStub(
                    new Func1<AuthorizedRancamStub, PayoutResponse>() {
                        @Override
                        public PayoutResponse call(AuthorizedRancamStub stub) {
                            return requestPayout(stub);
                        }
                    }
            );
            subscriber.onNext(response);
            subscriber.onCompleted();

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Sends the payout request.
     *
     * @param stub authorized stub
     * @return the payout response
     */
    private PayoutResponse requestPayout(AuthorizedRancamStub stub) {
        return stub.payoutRequest(request);
    }

}
