/*
 * Fetches a list of profiles for a PeopleRequest and emits them as User objects. The loader itself
 * emits the raw PeopleResponse. fetchUserList subscribes it on the io scheduler and maps the
 * response through UserListMapper into toUserList, so the conversion runs on that io thread as
 * well.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.PeopleRequest;
import com.app.net.rpc.user.proto.PeopleResponse;
import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UserListLoader extends BaseRequestCall<PeopleResponse> {

    private final PeopleRequest request;

    public UserListLoader(PeopleRequest request) {
        this.request = request;
    }

    @Override
    public void call(Subscriber<? super PeopleResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<List<User>> fetchUserList(PeopleRequest request) {
        return Observable.create(new UserListLoader(request))
                .subscribeOn(Schedulers.io())
                .map(UserListMapper.getInstance());
    }

    /**
     * Builds one User per ProfileResponse and keeps the server's order and size. Three profiles
     * give a three-item list, and an empty profiles array gives an empty list.
     */
    static List<User> toUserList(PeopleResponse response) {
        List<User> users = new ArrayList<>(response.profiles.length);
        for (ProfileResponse resp : response.profiles) {
            users.add(new User(resp));
        }
        return users;
    }

    PeopleResponse requestUserList(final AuthorizedRancamStub stub) {
        return stub.people(request);
    }

    /**
     * On success emits the response and then completes. Any exception goes to onError, including
     * one from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super PeopleResponse> subscriber) {
        try {
            PeopleResponse result = (PeopleResponse) ChannelManager.runWithBlockingStub(
                    UserListCall.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
