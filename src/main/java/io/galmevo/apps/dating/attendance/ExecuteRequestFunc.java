/*
 * Adapts RequestListLoader.executeRequest to the untyped Func1 shape, so the blocking-stub helper
 * can call back into one loader with the stub it provides.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class ExecuteRequestFunc implements Func1 {

    public static Func1 create(RequestListLoader loader) {
        return new ExecuteRequestFunc(loader);
    }

    private final RequestListLoader loader;

    private ExecuteRequestFunc(RequestListLoader loader) {
        this.loader = loader;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object o) {
        // Any argument that is not an AuthorizedRancamStub fails here with ClassCastException.
        return loader.executeRequest((AuthorizedRancamStub) o);
    }
}
