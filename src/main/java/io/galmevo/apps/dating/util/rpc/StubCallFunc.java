package io.galmevo.apps.dating.util.rpc;

import com.backend.api.rpc.stub.AuthorizedServiceStub;

import rx.b.b_2;
import rx.b.g;

/**
 * Turns a void action on an AuthorizedServiceStub into a function, so runWithBlockingStub can
 * reuse withBlockingStub. Its result is always null.
 */
final class StubCallFunc implements g {
    final private b_2<AuthorizedServiceStub> action;

    private StubCallFunc(b_2<AuthorizedServiceStub> action) {
        this.action = action;
    }

    public static g create(b_2<AuthorizedServiceStub> action){
        return new StubCallFunc(action);
    }

    @Override
    public Object call(Object o) {
        return ChannelManager.invokeAction(action, (AuthorizedServiceStub)o);
    }
}
