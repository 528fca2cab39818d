package io.galmevo.apps.dating.util.rpc;

import rx.b.b_2;

/**
 * Singleton idle-timer callback. It casts the emitted value, so that value must be a Long.
 */
final class IdleTimeoutAction implements b_2 {
    private static final IdleTimeoutAction instance = new IdleTimeoutAction();

    private IdleTimeoutAction(){}

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChannelManager.onIdleTimeout((Long) o);
    }
}
