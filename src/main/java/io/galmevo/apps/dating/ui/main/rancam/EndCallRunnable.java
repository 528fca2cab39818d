/*
 * Runnable that, when run, calls endCall on the fragment given to create; it holds no other state.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class EndCallRunnable implements Runnable {
    private final RancamFragment fragment;

    private EndCallRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new EndCallRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.endCall();
    }
}
