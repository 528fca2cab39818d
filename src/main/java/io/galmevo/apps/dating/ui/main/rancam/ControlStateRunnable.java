/*
 * Defers a call to setControlState on the fragment, with the int index fixed at creation so the
 * value used is the one captured when the Runnable was built.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class ControlStateRunnable implements Runnable {
    private final RancamFragment fragment;
    private final int index;

    private ControlStateRunnable(RancamFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static Runnable create(RancamFragment fragment, int index) {
        return new ControlStateRunnable(fragment, index);
    }

    @Override
    public void run() {
        fragment.setControlState(index);
    }
}
