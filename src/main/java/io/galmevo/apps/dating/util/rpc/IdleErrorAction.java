package io.galmevo.apps.dating.util.rpc;

import rx.b.b_2;

/**
 * Singleton idle-timer error callback. It casts the value, so it must be a Throwable.
 */
final class IdleErrorAction implements b_2 {
    private static final IdleErrorAction instance = new IdleErrorAction();

    private IdleErrorAction(){}

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChannelManager.onIdleError((Throwable) o);
    }
}
