/*
 * Fetches a user's status, writes it into the stored User, and emits it either as a pair or as the
 * status code alone. The loader emits the raw StatusResponse. fetchStatusPair subscribes it on the
 * io scheduler and maps through UserStatusFunc, which saves via UserStatusTransaction into
 * updateStatus before building the pair. fetchStatus then keeps only the pair's first element.
 */
package io.galmevo.apps.dating.attendance;

import android.support.v4.util.Pair;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.StatusResponse;

import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UserStatusLoader extends BaseRequestCall<StatusResponse> {

    private final UserIdRequest request;

    public UserStatusLoader(long userId) {
        request = new UserIdRequest();
        request.userId = userId;
    }

    @Override
    public void call(Subscriber<? super StatusResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<Integer> fetchStatus(long userId) {
        return fetchStatusPair(userId).map(PairFirstFunc.getInstance());
    }

    static Integer extractFirst(Pair<Integer, Long> pair) {
        return pair.first;
    }

    public static Observable<Pair<Integer, Long>> fetchStatusPair(long userId) {
        return Observable.create(new UserStatusLoader(userId))
                .subscribeOn(Schedulers.io())
                .map(UserStatusFunc.create(userId));
    }

    /**
     * Status comes first in the pair and logined second. The pair is returned even when no User
     * with that id is stored, because the transaction then changes nothing.
     */
    static Pair<Integer, Long> saveStatus(long userId, StatusResponse response) {
        RealmUtils.executeTransaction(UserStatusTransaction.create(userId, response));
        return new Pair<>(response.status, response.logined);
    }

    /**
     * Treats logined as epoch milliseconds for java.util.Date, so 0 becomes the epoch itself. An
     * id with no stored User is skipped without error.
     */
    static void updateStatus(long userId, StatusResponse response, Realm realm) {
        User user = realm.where(User.class).equalTo("id", userId).findFirst();
        if (user != null) {
            user.setStatus(response.status);
            user.setLogined(new Date(response.logined));
        }
    }

    StatusResponse requestStatus(AuthorizedRancamStub stub) {
        return stub.getStatus(request);
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, including
     * one from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super StatusResponse> subscriber) {
        try {
            StatusResponse result = (StatusResponse) ChannelManager.runWithBlockingStub(
                    UserStatusCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
