package com.renrorix.rtc;

/**
 * Told of every change of a signalling session's state (RtcSession.setState): 0 connecting, 1 and 2
 * connected, 3 and 2 leaving a call, 4 looking for a peer, 5 ringing, 6 taking an incoming call,
 * 7 a peer is connecting, 8 the call is up, 9 the peer is gone.
 */
public interface StateListener {

    void onStateChanged(int state);
}
