package com.renrorix.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * The owner of a peer connection, as the tasks that carry the connection's callbacks to its
 * signalling thread see it (AddStreamTask, CloseTask, IceCandidatesTask, IceStateTask).
 */
interface PeerClient {

    void close();

    void handleAddStream(MediaStream stream);

    void handleIceCandidates(IceCandidate[] candidates);

    void handleIceStateChange(PeerConnection.IceConnectionState newState);
}
