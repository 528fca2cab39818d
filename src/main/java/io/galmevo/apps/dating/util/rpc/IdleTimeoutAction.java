/*
 * Singleton RxJava callback for the idle timer's tick; it casts the emitted Long and passes it to
 * ChannelManager.onIdleTimeout, which closes an unused channel.
 */
package io.galmevo.apps.dating.util.rpc;

import rx.functions.Action1;

final class IdleTimeoutAction implements Action1 {
    private static final IdleTimeoutAction instance = new IdleTimeoutAction();

    private IdleTimeoutAction(){}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChannelManager.onIdleTimeout((Long) o);
    }
}
