package com.renrorix.rtc.client.events;

/**
 * Posted (sticky) when the peer left the private call.
 */
public class UserLeftEvent {
}
