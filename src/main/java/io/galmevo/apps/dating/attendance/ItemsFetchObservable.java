/*
 * Fetches a user's cash or heart history over RPC and emits its items as a plain list. create
 * wraps an instance in an Observable on the IO scheduler and maps each HistoryResponse through
 * toList. call runs the blocking request via ChannelManager.runWithBlockingStub, with fetchHistory
 * as the callback that picks the RPC by historyType. Any exception in call reaches the subscriber
 * as onError instead of an item.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.HistoryResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class ItemsFetchObservable extends BaseRequestCall<HistoryResponse> {
    private final UserIdRequest request;
    /**
     * Only the value 1 has a distinct meaning here; every other value, including 0 or a negative
     * number, selects the heart history.
     */
    private final int historyType;

    public static Observable<List<Object>> create(UserIdRequest request, int historyType) {
        return Observable.create(new ItemsFetchObservable(request, historyType))
                .subscribeOn(Schedulers.io())
                .map(new Func1<HistoryResponse, List<Object>>() {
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
    public void call(final Subscriber<? super HistoryResponse> subscriber) {
        try {
            HistoryResponse response = ChannelManager.runWithBlockingStub(
                    new Func1<AuthorizedRancamStub, HistoryResponse>() {
                        @Override
                        public HistoryResponse call(AuthorizedRancamStub stub) {
                            return fetchHistory(stub);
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
     * Copies the response's items array element by element into a new list sized to the array, so
     * a response with 3 items yields a list of 3 in the same order; the result is a raw List,
     * which the map in create accepts as List<Object>.
     */
    static List toList(HistoryResponse h) {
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
    private HistoryResponse fetchHistory(AuthorizedRancamStub stub) {
        return historyType == 1
                ? stub.getCashHistory(request)
                : stub.getHeartHistory(request);
    }

}
