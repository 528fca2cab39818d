package com.renrorix.rtc.client.events;

import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * Posted when a gift is sent (sent true) or received in a private call.
 */
public class GiftSelectedEvent {

    public final CallInfo gift;
    public final boolean sent;

    public GiftSelectedEvent(CallInfo gift, boolean sent) {
        this.gift = gift;
        this.sent = sent;
    }
}
