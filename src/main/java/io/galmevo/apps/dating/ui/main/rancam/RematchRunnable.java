/*
 * Runnable that calls rematch on the fragment passed to create, so that call can be posted for
 * later execution.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class RematchRunnable implements Runnable {
    private final RancamFragment fragment;

    private RematchRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new RematchRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.rematch();
    }
}
