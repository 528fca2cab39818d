/*
 * Fetches one user's profile by id and emits it as a User. The constructor wraps the id in a
 * UserIdRequest. fetchUser subscribes the loader on the io scheduler and maps the ProfileResponse
 * through UserMapper, while subscribe supplies the stub via UserLoaderFunc.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.ProfileResponse;

import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UserLoader extends BaseRequestCall<ProfileResponse> {

    private final UserIdRequest request;

    public UserLoader(long userId) {
        request = new UserIdRequest();
        request.userId = userId;
    }

    /**
     * Overrides call directly, so the base class's execute is never used.
     */
    @Override
    public void call(Subscriber<? super ProfileResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<User> fetchUser(long userId) {
        return Observable.create(new UserLoader(userId))
                .subscribeOn(Schedulers.io())
                .map(UserMapper.getInstance());
    }

    ProfileResponse requestUser(final AuthorizedRancamStub stub) {
        return stub.getProfile(request);
    }

    /**
     * On success emits the profile and then completes. Any exception goes to onError, even one
     * from the subscriber's onNext.
     */
    public void subscribe(Subscriber<? super ProfileResponse> subscriber) {
        try {
            ProfileResponse result = (ProfileResponse) ChannelManager.runWithBlockingStub(
                    UserLoaderFunc.create(this));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
