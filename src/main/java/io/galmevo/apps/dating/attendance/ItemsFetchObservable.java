package io.galmevo.apps.dating.attendance;

import com.backend.api.proto.common.model.UserIdRequest;
import com.backend.api.proto.stub.AuthorizedApiStub;
import com.backend.api.proto.user.model.HistoryResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import rx.c_2;
import rx.j;
import rx.schedulers.Schedulers;

public class ItemsFetchObservable extends BaseRequestCall<HistoryResponse> {
    private final UserIdRequest request;
    private final int historyType;

    /**
     * historyType 1 selects the cash history; any other value selects the heart history. The
     * response is turned into a list of its items.
     */
    public static c_2<List<Object>> create(UserIdRequest request, int historyType) {
        return c_2.a(new ItemsFetchObservable(request, historyType))
                .b(Schedulers.io())
                .c(new rx.b.g<HistoryResponse, List<Object>>() {
                    @Override
                    public List<Object> call(HistoryResponse historyResponse) {
                        return toList(historyResponse);
                    }
                })
                ;
    }


    public ItemsFetchObservable(UserIdRequest request, int historyType) {
        this.request = request;
        this.historyType = historyType;
    }


    @Override
    public void call(final j<? super HistoryResponse> subscriber) {
        try {
            HistoryResponse response = ChannelManager.runWithBlockingStub(
                    new rx.b.g<AuthorizedApiStub, HistoryResponse>() {
                        @Override
                        public HistoryResponse call(AuthorizedApiStub stub) {
                            return fetchHistory(stub);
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
     * Copies h.items into a new list in the same order; an empty array gives an empty list.
     * h.items must not be null.
     */
    static List toList(HistoryResponse h) {
        // Sized to the array length, so the list never has to grow while filling.
        final List<Object> items = new ArrayList<>(h.items.length);
        for (Object o : h.items) items.add(o);
        return items;
    }

    /**
     * Fetches the cash history when historyType is 1, otherwise the heart history.
     *
     * @param stub authorized stub
     * @return the history response
     */
    private HistoryResponse fetchHistory(AuthorizedApiStub stub) {
        return historyType == 1
                ? stub.getCashHistory(request)
                : stub.getHeartHistory(request);
    }

}
