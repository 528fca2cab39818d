package com.renrorix.rtc.client;

import com.renrorix.rtc.CallHandler;
import com.renrorix.rtc.SignalingListener;
import com.renrorix.rtc.StateListener;

/**
 * Everything the owner of a call hears about it: from its peer connection (SignalingListener),
 * from its signalling session (CallHandler) and of that session's state (StateListener). The call
 * service and the random video chat screen each pass themselves to both.
 */
public interface PeerConnectionEvents extends SignalingListener, CallHandler, StateListener {
}
