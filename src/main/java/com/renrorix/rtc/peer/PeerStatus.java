package com.renrorix.rtc.peer;

import com.backend.api.proto.call.model.RoomParams;
import com.backend.api.proto.webrtc.model.SdpInfo;
import com.renrorix.rtc.convert.RtcTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Where a peer connection stands with its peer, as the server's room parameters tell it: the ICE
 * servers to use, the peer's offer (null when this side is to make the offer) and the candidates
 * the peer sent with it.
 */
public class PeerStatus {

    public final List<PeerConnection.IceServer> iceServers;
    public final SessionDescription offerSdp;
    public final List<IceCandidate> candidates;

    public PeerStatus(RoomParams params) {
        iceServers = params != null ? RtcTypeConverter.fromIceServerDtos(params.iceServers) : new ArrayList<>();
        offerSdp = params != null ? toSessionDescription(params.sdp) : null;
        candidates = params != null ? RtcTypeConverter.fromIceCandidateDtos(params.candidates) : new ArrayList<>();
    }

    /** The type travels as the ordinal of SessionDescription.Type, as in SessionDescriptionDto. */
    static SessionDescription toSessionDescription(SdpInfo sdp) {
        if (sdp == null || sdp.sdp == null || sdp.sdp.isEmpty()) {
            return null;
        }
        return new SessionDescription(SessionDescription.Type.values()[sdp.type], sdp.sdp);
    }
}
