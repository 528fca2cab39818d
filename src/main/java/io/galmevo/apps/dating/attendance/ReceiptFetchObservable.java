package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.payment.model.PayoutRequest;
import com.backend.api.proto.stub.AuthorizedApiStub;
import com.backend.api.proto.user.model.PayoutResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.c_2;
import rx.j;
import rx.schedulers.Schedulers;

public class ReceiptFetchObservable extends BaseRequestCall<PayoutResponse> {
    private final PayoutRequest request;

    /**
     * The response is passed through unchanged; every subscription sends the same PayoutRequest
     * again.
     */
    public static c_2<PayoutResponse> create(PayoutRequest request) {
        return c_2.a(new ReceiptFetchObservable(request))
                .b(Schedulers.io())
                ;
    }


    public ReceiptFetchObservable(PayoutRequest request) {
        this.request = request;
    }


    @Override
    public void call(final j<? super PayoutResponse> subscriber) {
        try {
            PayoutResponse response = ChannelManager.runWithBlockingStub(
                    new rx.b.g<AuthorizedApiStub, PayoutResponse>() {
                        @Override
                        public PayoutResponse call(AuthorizedApiStub stub) {
                            return requestPayout(stub);
                        }
                    }
            );
            subscriber.a_(response);
            subscriber.o_();

        } catch (Exception e) {
            // Any exception, including one from payoutRequest, goes to subscriber.a_ rather than
            // being thrown.
            subscriber.a_(e);
        }
    }

    /**
     * Sends the payout request.
     *
     * @param stub authorized stub
     * @return the payout response
     */
    private PayoutResponse requestPayout(AuthorizedApiStub stub) {
        return stub.payoutRequest(request);
    }

}
