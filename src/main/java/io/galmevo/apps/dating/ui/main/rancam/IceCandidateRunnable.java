/*
 * Binds a WebRTC IceCandidate to a RancamFragment so addRemoteCandidate runs on whichever thread
 * executes the Runnable; the candidate is fixed when create is called.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import org.webrtc.IceCandidate;

final class IceCandidateRunnable implements Runnable {

    private final RancamFragment fragment;
    private final IceCandidate candidate;

    private IceCandidateRunnable(RancamFragment fragment, IceCandidate candidate) {
        this.fragment = fragment;
        this.candidate = candidate;
    }

    public static Runnable create(RancamFragment fragment, IceCandidate candidate) {
        return new IceCandidateRunnable(fragment, candidate);
    }

    @Override
    public void run() {
        fragment.addRemoteCandidate(candidate);
    }
}
