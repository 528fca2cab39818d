package io.galmevo.apps.dating.ui.main.rancam;

import com.b.a.a.g.a.aa;

/**
 * Captures the fragment and result so updateRemoteProfile runs later, on whatever thread runs
 * this.
 */
final class FragmentResultRunnable implements Runnable {

    private final RancamFragment fragment;
    private final aa result;

    private FragmentResultRunnable(RancamFragment fragment, aa result) {
        this.fragment = fragment;
        this.result = result;
    }

    public static Runnable create(RancamFragment fragment, aa result) {
        return new FragmentResultRunnable(fragment, result);
    }

    @Override
    public void run() {
        fragment.updateRemoteProfile(result);
    }
}
