/*
 * Adapts a UserFetchObservable to a Func1 that takes a stub, forwarding the stub to that loader's
 * requestResult.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class ResultCall implements Func1 {
    private final UserFetchObservable loader;

    private ResultCall(UserFetchObservable loader) {
        super();
        this.loader = loader;
    }

    public static Func1 create(UserFetchObservable loader) {
        return new ResultCall(loader);
    }

    /**
     * Returns Object, so callers must cast the result; a non-AuthorizedRancamStub argument fails
     * with ClassCastException.
     */
    @Override
    public Object call(Object stub) {
        return this.loader.requestResult((AuthorizedRancamStub) stub);
    }
}
