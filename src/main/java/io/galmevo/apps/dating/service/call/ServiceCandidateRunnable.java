package io.galmevo.apps.dating.service.call;

import org.webrtc.IceCandidate;

/**
 * Hands one captured ICE candidate to CallService.addRemoteIceCandidate when the task runs.
 */
final class ServiceCandidateRunnable implements Runnable {
    private final IceCandidate candidate;

    private ServiceCandidateRunnable(IceCandidate candidate) {
        this.candidate = candidate;
    }

    public static Runnable create(IceCandidate candidate) {
        return new ServiceCandidateRunnable(candidate);
    }

    @Override
    public void run() {
        CallService.addRemoteIceCandidate(candidate);
    }
}
