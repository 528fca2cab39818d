package com.renrorix.rtc.client;

import com.renrorix.rtc.ConnectInfo;

/**
 * Connects a signalling session to a private call: the call id goes in the "call" header.
 */
public class ConnectionParameters extends ConnectInfo {

    public ConnectionParameters(String callId) {
        super(callId);
    }
}
