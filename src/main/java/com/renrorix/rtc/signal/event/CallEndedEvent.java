package com.renrorix.rtc.signal.event;

/**
 * Posted when a private call ended from the other side before it connected on this one (the
 * caller gave up); sticky when no screen listens yet.
 */
public class CallEndedEvent {

    public final String callId;

    public CallEndedEvent(String callId) {
        this.callId = callId;
    }
}
