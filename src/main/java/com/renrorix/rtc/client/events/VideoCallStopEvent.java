package com.renrorix.rtc.client.events;

/**
 * Posted (sticky) when the media of a private call stopped.
 */
public class VideoCallStopEvent {
}
