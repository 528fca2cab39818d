package com.renrorix.rtc.client.events;

/**
 * Posted when the cash balance changes during a private call.
 */
public class CoinStatus {

    public final int cash;

    public CoinStatus(int cash) {
        this.cash = cash;
    }
}
