/*
 * Runnable that carries an array of WebRTC ICE candidates to the static
 * RancamFragment.handleIceCandidates. The array reference is stored as given rather than copied,
 * so changes made to it before run are visible.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import org.webrtc.IceCandidate;

final class IceCandidatesRunnable implements Runnable {
    private final RancamFragment fragment;
    private final IceCandidate[] candidates;

    private IceCandidatesRunnable(RancamFragment fragment, IceCandidate[] candidates) {
        this.fragment = fragment;
        this.candidates = candidates;
    }

    public static Runnable create(RancamFragment fragment, IceCandidate[] candidates) {
        return new IceCandidatesRunnable(fragment, candidates);
    }

    @Override
    public void run() {
        RancamFragment.handleIceCandidates(fragment, candidates);
    }
}
