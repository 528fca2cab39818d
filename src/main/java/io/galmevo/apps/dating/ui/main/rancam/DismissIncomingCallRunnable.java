/*
 * Runnable that calls dismissIncomingCall on the fragment it was created with; create is the only
 * way to build one, because the constructor is private.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class DismissIncomingCallRunnable implements Runnable {
    private final RancamFragment fragment;

    private DismissIncomingCallRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new DismissIncomingCallRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.dismissIncomingCall();
    }
}
