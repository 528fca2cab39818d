/*
 * Fetches the point data for one user id and emits the PointResponse as a single-item Observable.
 * The constructor wraps the id in a UserIdRequest once. Each subscription on the io scheduler
 * sends that request through getPoint, via a HistoryCall passed to ChannelManager.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.PointResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HistoryLoader extends BaseRequestCall<PointResponse> {

    private final UserIdRequest request;

    public HistoryLoader(long userId) {
        request = new UserIdRequest();
        request.userId = userId;
    }

    /**
     * Overrides call directly, so the base class's execute is never used.
     */
    @Override
    public void call(Subscriber<? super PointResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<PointResponse> fetchHistory(long userId) {
        return Observable.create(new HistoryLoader(userId))
                .subscribeOn(Schedulers.io());
    }

    PointResponse requestHistory(final AuthorizedRancamStub stub) {
        return stub.getPoint(this.request);
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, even one
     * thrown from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super PointResponse> subscriber) {
        try {
            PointResponse result = (PointResponse) ChannelManager.runWithBlockingStub(
                    HistoryCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
