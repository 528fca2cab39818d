package com.renrorix.rtc.client.events;

/**
 * Posted (sticky) when a private call is connected.
 */
public class VideoCallStartEvent {
}
