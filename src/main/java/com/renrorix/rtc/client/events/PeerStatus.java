package com.renrorix.rtc.client.events;

/**
 * Posted (sticky) when a private call ended unanswered, with its outcome code (-3 no answer, -4
 * busy, -5 rejected; see CallStatusMessages).
 */
public class PeerStatus {

    public final int status;

    public PeerStatus(int status) {
        this.status = status;
    }
}
