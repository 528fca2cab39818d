/*
 * Singleton RxJava error callback for the idle timer; it casts the error to Throwable and passes
 * it to ChannelManager.onIdleError, which closes the channel.
 */
package io.galmevo.apps.dating.util.rpc;

import rx.functions.Action1;

final class IdleErrorAction implements Action1 {
    private static final IdleErrorAction instance = new IdleErrorAction();

    private IdleErrorAction(){}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChannelManager.onIdleError((Throwable) o);
    }
}
