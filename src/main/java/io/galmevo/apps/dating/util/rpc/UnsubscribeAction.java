/*
 * Singleton hook passed to doOnUnsubscribe on the idle timer; when that subscription is
 * unsubscribed, it only logs through ChannelManager.onUnsubscribe.
 */
package io.galmevo.apps.dating.util.rpc;

import rx.functions.Action0;

final class UnsubscribeAction implements Action0 {
    private static final UnsubscribeAction instance = new UnsubscribeAction();

    private UnsubscribeAction(){}

    public static Action0 getInstance() {
        return instance;
    }

    @Override
    public void call() {
        ChannelManager.onUnsubscribe();
    }
}
