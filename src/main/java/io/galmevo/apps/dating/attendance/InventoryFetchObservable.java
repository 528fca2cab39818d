/*
 * Wraps the ranking RPC in an RxJava Observable. create builds the OnSubscribe for one
 * RankingRequest and moves subscription onto the IO scheduler. call runs the blocking request
 * through ChannelManager.runWithBlockingStub, with fetchRanking as the callback that calls
 * getRanking on the stub it receives. The single response is emitted and then completion follows,
 * while any exception from the call becomes onError.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.RankingRequest;
import com.app.net.rpc.user.proto.RankingResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class InventoryFetchObservable extends BaseRequestCall<RankingResponse> {
    private final RankingRequest request;

    /**
     * subscribeOn(Schedulers.io()) keeps the blocking RPC off the subscribing thread, so callers
     * may subscribe from the main thread; each new subscription runs call again and repeats the
     * request.
     */
    public static Observable<RankingResponse> create(RankingRequest request) {
        return Observable.create(new InventoryFetchObservable(request))
                .subscribeOn(Schedulers.io())
                ;
    }


    public InventoryFetchObservable(RankingRequest request) {
        this.request = request;
    }


    @Override
    public void call(final Subscriber<? super RankingResponse> subscriber) {
        try {
            RankingResponse response = ChannelManager.runWithBlockingStub(
                    new Func1<AuthorizedRancamStub, RankingResponse>() {
                        @Override
                        public RankingResponse call(AuthorizedRancamStub stub) {
                            return fetchRanking(stub);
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
     * Fetches the ranking for the request.
     *
     * @param stub authorized stub
     * @return the ranking response
     */
    private RankingResponse fetchRanking(AuthorizedRancamStub stub) {
        return stub.getRanking(request);
    }

}
