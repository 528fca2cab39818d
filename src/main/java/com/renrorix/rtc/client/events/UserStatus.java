package com.renrorix.rtc.client.events;

/**
 * Posted when the hearts balance changes during a private call; lastMinute when it pays for the
 * last minute only.
 */
public class UserStatus {

    public final int hearts;
    public final boolean lastMinute;

    public UserStatus(int hearts, boolean lastMinute) {
        this.hearts = hearts;
        this.lastMinute = lastMinute;
    }
}
