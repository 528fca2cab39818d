package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.stub.AuthorizedApiStub;
import com.backend.api.proto.user.model.RankingRequest;
import com.backend.api.proto.user.model.RankingResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.c_2;
import rx.j;
import rx.schedulers.Schedulers;

public class InventoryFetchObservable extends BaseRequestCall<RankingResponse> {
    private final RankingRequest request;

    /**
     * The RankingResponse is passed through unchanged; nothing is stored locally.
     */
    public static c_2<RankingResponse> create(RankingRequest request) {
        return c_2.a(new InventoryFetchObservable(request))
                .b(Schedulers.io())
                ;
    }


    public InventoryFetchObservable(RankingRequest request) {
        this.request = request;
    }


    @Override
    public void call(final j<? super RankingResponse> subscriber) {
        try {
            // The same request object is used on every subscription, so subscribing again resends
            // the same ranking query.
            RankingResponse response = ChannelManager.runWithBlockingStub(
                    new rx.b.g<AuthorizedApiStub, RankingResponse>() {
                        @Override
                        public RankingResponse call(AuthorizedApiStub stub) {
                            return fetchRanking(stub);
                        }
                    }
            );
            subscriber.a_(response);
            subscriber.o_();

        } catch (Exception e) {
            // Any exception from the RPC goes to subscriber.a_ instead of being thrown out of
            // call.
            subscriber.a_(e);
        }
    }

    /**
     * Fetches the ranking for the request.
     *
     * @param stub authorized stub
     * @return the ranking response
     */
    private RankingResponse fetchRanking(AuthorizedApiStub stub) {
        return stub.getRanking(request);
    }

}
