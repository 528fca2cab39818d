/*
 * Receives WebRTC create and set SDP callbacks for one RtcPeer and moves the follow-up work onto
 * the peer's signaling thread. Each callback first compares its generation number with
 * RtcPeer.generationCounter, so an observer from an earlier generation does nothing. A created SDP
 * is optionally rewritten for the preferred codec, stored as localDescription and applied via
 * SetLocalDescriptionTask; a successful set runs onSdpSet via SetSdpSuccessTask.
 */
package com.renrorix.rtc;

import io.grpc.Status;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import logging.core.Logger;

class LocalSdpObserver implements SdpObserver {

    final RtcPeer owner;
    private final int generationNumber;

    public LocalSdpObserver(RtcPeer owner, int generationNumber) {
        this.owner = owner;
        this.generationNumber = generationNumber;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Also skipped once the peer connection is gone.
        if (owner.peerConnection == null
                || RtcPeer.generationCounter.get() != generationNumber) {
            return;
        }

        String sdp = sessionDescription.description;
        if (owner.preferCodec) {
            sdp = RtcPeer.mungeSdp(sessionDescription.description, owner.codec, false);
        }

        SessionDescription description = new SessionDescription(sessionDescription.type, sdp);
        owner.localDescription = description;
        owner.postToSignalingThread(SetLocalDescriptionTask.create(this, description));
    }

    /**
     * Runs on the signaling thread and rechecks closed, because the peer may have closed after the
     * task was posted; it passes owner.localObserver, not this, as the observer.
     */
    final void setLocalDescription(SessionDescription description) {
        if (owner.peerConnection == null
                || RtcPeer.generationCounter.get() != generationNumber
                || owner.closed) {
            return;
        }

        Logger.info("Set local SDP from " + description.type);
        owner.peerConnection.setLocalDescription(owner.localObserver, description);
    }

    @Override
    public void onSetSuccess() {
        owner.postToSignalingThread(SetSdpSuccessTask.create(this));
    }

    final void onSdpSet() {
        if (owner.peerConnection == null
                || RtcPeer.generationCounter.get() != generationNumber
                || owner.closed) {
            return;
        }

        // Initiator: no remote description yet means the local one was just set, so it is sent;
        // otherwise the remote one was set and queued candidates are flushed. Non-initiator: a
        // present local description means it was just set, so it is sent and candidates flushed.
        if (owner.initiator) {
            if (owner.peerConnection.getRemoteDescription() == null) {
                Logger.info("Local SDP set succesfully");
                owner.listener.onSessionDescription(owner.localDescription);
            } else {
                Logger.info("Remote SDP set succesfully");
                owner.flushPendingCandidates();
            }
        } else {
            if (owner.peerConnection.getLocalDescription() != null) {
                Logger.info("Local SDP set succesfully");
                owner.listener.onSessionDescription(owner.localDescription);
                owner.flushPendingCandidates();
            } else {
                Logger.info("Remote SDP set succesfully");
            }
        }
    }

    @Override
    public void onCreateFailure(String error) {
        // Failures check only the generation, so they are still reported after close or after the
        // peer connection is gone.
        if (RtcPeer.generationCounter.get() != generationNumber) {
            return;
        }

        owner.reportError(Status.UNKNOWN.withDescription("createSDP error: " + error));
    }

    @Override
    public void onSetFailure(String error) {
        if (RtcPeer.generationCounter.get() != generationNumber) {
            return;
        }

        owner.reportError(Status.UNKNOWN.withDescription("setSDP error: " + error));
    }
}
