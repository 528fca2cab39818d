package com.renrorix.rtc.client.events;

/**
 * Posted when the callee answered an incoming call and it is being set up.
 */
public class StartVideoCall {

    public final String callId;

    public StartVideoCall(String callId) {
        this.callId = callId;
    }
}
