package com.renrorix.rtc;

import android.text.TextUtils;

import com.backend.api.proto.call.model.RoomParams;

/**
 * The room parameters a signalling session received (response 2/1) or stored for an incoming call
 * it takes (response 7).
 */
public class StreamInfo {

    /** The parameters as they came; null when none were stored. */
    public final RoomParams params;
    /**
     * The room to connect to: the id of a random room. It is null for parameters that only announce
     * an incoming private call, which the user has yet to take.
     */
    public final String stream;

    public StreamInfo(RoomParams params) {
        this.params = params;
        this.stream = params != null && !TextUtils.isEmpty(params.callId) ? params.callId : null;
    }

    /** The id of the call these parameters belong to: the random room, else the private call. */
    public String callId() {
        if (params == null) {
            return null;
        }
        return stream != null ? stream : params.privateCallId;
    }
}
