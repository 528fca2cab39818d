package com.renrorix.rtc.call.event;

/**
 * Posted on the caller's side when the callee's answer arrived and the call connects.
 */
public class CallConnectingEvent {

    public final String callId;

    public CallConnectingEvent(String callId) {
        this.callId = callId;
    }
}
