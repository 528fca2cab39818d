/*
 * Wraps an Action1 on an AuthorizedRancamStub as a raw Func1, so that runWithBlockingStub can
 * route actions through withBlockingStub. call casts its argument to the stub and returns null by
 * way of ChannelManager.invokeAction.
 */
package io.galmevo.apps.dating.util.rpc;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Action1;
import rx.functions.Func1;

final class StubCallFunc implements Func1 {
    final private Action1<AuthorizedRancamStub> action;

    private StubCallFunc(Action1<AuthorizedRancamStub> action) {
        this.action = action;
    }

    public static Func1 create(Action1<AuthorizedRancamStub> action){
        return new StubCallFunc(action);
    }

    @Override
    public Object call(Object o) {
        return ChannelManager.invokeAction(action, (AuthorizedRancamStub)o);
    }
}
