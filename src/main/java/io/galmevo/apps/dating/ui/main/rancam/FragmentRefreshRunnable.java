/*
 * Wraps a RancamFragment in a Runnable built through the static factory, so its audio-device
 * refresh can be handed to a Handler or executor and run later.
 */
package io.galmevo.apps.dating.ui.main.rancam;

/**
 * Defers onAudioDevicesChanged to whatever thread runs this runnable.
 */
final class FragmentRefreshRunnable implements Runnable {

    private final RancamFragment fragment;

    private FragmentRefreshRunnable(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RancamFragment fragment) {
        return new FragmentRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.onAudioDevicesChanged();
    }
}
