package com.renrorix.rtc;

/**
 * The call controls a signalling session offers its screen or service: connect, disconnect, the
 * commands that answer, decline or leave a call, and the messages that travel with it. RtcSession
 * is the one implementation; callers hold it by its class.
 */
public interface CallControl {
}
