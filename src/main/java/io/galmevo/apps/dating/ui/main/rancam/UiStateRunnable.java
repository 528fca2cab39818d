/*
 * Runnable that calls updateUiState on the fragment with an int index fixed at creation, deferring
 * the state change until run.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class UiStateRunnable implements Runnable {
    private final RancamFragment fragment;
    private final int index;

    private UiStateRunnable(RancamFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static Runnable create(RancamFragment fragment, int index) {
        return new UiStateRunnable(fragment, index);
    }

    @Override
    public void run() {
        fragment.updateUiState(index);
    }
}
