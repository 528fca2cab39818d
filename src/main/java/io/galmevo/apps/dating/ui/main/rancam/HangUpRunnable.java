/*
 * Runnable that calls hangUp on the fragment supplied to create; it keeps no state beyond that
 * reference.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class HangUpRunnable implements Runnable {
    private final RancamFragment fragment;

    private HangUpRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new HangUpRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.hangUp();
    }
}
