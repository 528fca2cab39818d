package com.renrorix.rtc.client;

import com.backend.api.proto.call.model.RoomParams;
import com.renrorix.rtc.peer.PeerStatus;

/**
 * The parameters of a private call's peer connection: from the server's room parameters (the
 * caller's) or from those stored with an incoming call (the callee's, with the caller's offer).
 */
public class SignalingParameters extends PeerStatus {

    public SignalingParameters(RoomParams params) {
        super(params);
    }
}
