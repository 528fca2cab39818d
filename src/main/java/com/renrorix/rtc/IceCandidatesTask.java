/*
 * Runnable that keeps an array of ICE candidates and, when run, passes that same array to the
 * PeerClient's handleIceCandidates; create is the only way to build one.
 */
package com.renrorix.rtc;

import org.webrtc.IceCandidate;

final class IceCandidatesTask implements Runnable {

    private final PeerClient owner;
    private final IceCandidate[] iceCandidates;

    private IceCandidatesTask(PeerClient owner, IceCandidate[] iceCandidates) {
        this.owner = owner;
        this.iceCandidates = iceCandidates;
    }

    public static Runnable create(PeerClient owner, IceCandidate[] iceCandidates) {
        return new IceCandidatesTask(owner, iceCandidates);
    }

    @Override
    public void run() {
        owner.handleIceCandidates(iceCandidates);
    }
}
