package com.renrorix.rtc.client;

import com.renrorix.rtc.StreamInfo;
import com.renrorix.rtc.peer.PeerStatus;

import org.webrtc.SessionDescription;

/**
 * A room to connect to: a random video chat room or a private call taken over the Rancam stream.
 * Without an offer this side makes one; with it, this side answers it.
 */
public class RoomInfo extends PeerStatus {

    public final String callId;
    /** The peer's offer, or null when this side is to offer. */
    public final SessionDescription offer;
    /** The description this side answers: the peer's offer, null when this side offers. */
    public final SessionDescription answer;

    public RoomInfo(StreamInfo streamInfo) {
        super(streamInfo.params);
        callId = streamInfo.callId();
        offer = offerSdp;
        answer = offerSdp;
    }

    @Override
    public String toString() {
        return "RoomInfo{callId=" + callId + ", offer=" + (offer != null ? offer.type : null)
                + ", candidates=" + candidates.size() + ", iceServers=" + iceServers + "}";
    }
}
