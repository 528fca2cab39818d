/*
 * Captures a RancamFragment and a ProfileResponse when create is called and, when run, passes that
 * response to updateRemoteProfile, so the caller decides which thread applies it.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import com.app.net.rpc.user.proto.ProfileResponse;

final class FragmentResultRunnable implements Runnable {

    private final RancamFragment fragment;
    private final ProfileResponse result;

    private FragmentResultRunnable(RancamFragment fragment, ProfileResponse result) {
        this.fragment = fragment;
        this.result = result;
    }

    public static Runnable create(RancamFragment fragment, ProfileResponse result) {
        return new FragmentResultRunnable(fragment, result);
    }

    @Override
    public void run() {
        fragment.updateRemoteProfile(result);
    }
}
