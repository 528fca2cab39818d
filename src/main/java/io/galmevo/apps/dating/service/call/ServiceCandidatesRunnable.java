package io.galmevo.apps.dating.service.call;

import org.webrtc.IceCandidate;

/**
 * Hands the captured candidate array, shared and not copied, to addRemoteIceCandidates when run.
 */
final class ServiceCandidatesRunnable implements Runnable {
    private final IceCandidate[] candidates;

    private ServiceCandidatesRunnable(IceCandidate[] candidates) {
        this.candidates = candidates;
    }

    public static Runnable create(IceCandidate[] candidates) {
        return new ServiceCandidatesRunnable(candidates);
    }

    @Override
    public void run() {
        CallService.addRemoteIceCandidates(candidates);
    }
}
