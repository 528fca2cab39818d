package com.renrorix.rtc;

/**
 * What RtcSession.connect needs to join a private call: the key the call stream carries in its
 * "call" header. Random video chat connects without one.
 */
public class ConnectInfo {

    public final String callKey;

    public ConnectInfo(String callKey) {
        this.callKey = callKey;
    }
}
