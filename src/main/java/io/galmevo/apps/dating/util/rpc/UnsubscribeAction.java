package io.galmevo.apps.dating.util.rpc;

import rx.b.a_2;

/**
 * Singleton callback that forwards to ChannelManager.onUnsubscribe, which only logs.
 */
final class UnsubscribeAction implements a_2 {
    private static final UnsubscribeAction instance = new UnsubscribeAction();

    private UnsubscribeAction(){}

    public static a_2 getInstance() {
        return instance;
    }

    @Override
    public void a() {
        ChannelManager.onUnsubscribe();
    }
}
