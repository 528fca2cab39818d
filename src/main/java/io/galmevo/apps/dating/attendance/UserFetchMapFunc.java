package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

/**
 * Stateless shared call that fetches the current user's payments with the stub it is given.
 */
final class UserFetchMapFunc implements Func1 {
    private static final UserFetchMapFunc INSTANCE = new UserFetchMapFunc();

    private UserFetchMapFunc() {
        super();
    }

    public static Func1 create() {
        return INSTANCE;
    }

    @Override
    public Object call(Object stub) {
        return InfoLoader.fetchInfo((AuthorizedRancamStub) stub);
    }
}
