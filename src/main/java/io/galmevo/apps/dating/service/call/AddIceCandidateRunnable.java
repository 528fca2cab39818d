package io.galmevo.apps.dating.service.call;

import org.webrtc.IceCandidate;

/**
 * Puts off sending one local ICE candidate from CallService until an executor runs this task.
 */
final class AddIceCandidateRunnable implements Runnable {
    private final IceCandidate candidate;

    private AddIceCandidateRunnable(IceCandidate candidate) {
        this.candidate = candidate;
    }

    public static Runnable create(IceCandidate candidate) {
        return new AddIceCandidateRunnable(candidate);
    }

    @Override
    public void run() {
        CallService.sendLocalIceCandidate(candidate);
    }
}
