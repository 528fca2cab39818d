/*
 * Runnable that captures an ICE connection state and, when run, reports it to the PeerClient
 * through handleIceStateChange, so the change is handled on whichever thread executes the task.
 */
package com.renrorix.rtc;

import org.webrtc.PeerConnection;

final class IceStateTask implements Runnable {

    private final PeerClient owner;
    private final PeerConnection.IceConnectionState newState;

    private IceStateTask(PeerClient owner, PeerConnection.IceConnectionState newState) {
        this.owner = owner;
        this.newState = newState;
    }

    public static Runnable create(PeerClient owner, PeerConnection.IceConnectionState newState) {
        return new IceStateTask(owner, newState);
    }

    @Override
    public void run() {
        owner.handleIceStateChange(newState);
    }
}
