/*
 * Runnable that forwards an int index and a boolean flag to the static
 * RancamFragment.showAlertState together with the fragment. Both values are fixed at creation and
 * do not change before run.
 */
package io.galmevo.apps.dating.ui.main.rancam;

final class FragmentFlagRunnable implements Runnable {
    private final RancamFragment fragment;
    private final int index;
    private final boolean flag;

    private FragmentFlagRunnable(RancamFragment fragment, int index, boolean flag) {
        this.fragment = fragment;
        this.index = index;
        this.flag = flag;
    }

    public static Runnable create(RancamFragment fragment, int index, boolean flag) {
        return new FragmentFlagRunnable(fragment, index, flag);
    }

    @Override
    public void run() {
        RancamFragment.showAlertState(fragment, index, flag);
    }
}
