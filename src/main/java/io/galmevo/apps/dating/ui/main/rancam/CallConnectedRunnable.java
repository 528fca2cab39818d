/*
 * Wraps a RancamFragment in a Runnable whose run only calls onCallConnected on it, so that call
 * can be posted or scheduled for later.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class CallConnectedRunnable implements Runnable {
    private final RancamFragment fragment;

    private CallConnectedRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new CallConnectedRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.onCallConnected();
    }
}
