package com.renrorix.rtc.client;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.renrorix.rtc.CallHandler;
import com.renrorix.rtc.StateListener;
import com.renrorix.rtc.StreamInfo;

import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * The events of a private call, as the call service names them. The signalling session's
 * callbacks (CallHandler) arrive here under these names.
 */
public interface CallEventListener extends CallHandler, StateListener {

    /** The server's parameters for the call's peer connection. */
    void onPeerEvent(SignalingParameters peerEvent);

    void onNotSupported();

    void onRemotePeerJoined(ProfileResponse profile);

    void onSessionEvent(CallMessage message);

    void onIgnored();

    /** The cash balance. */
    void onErrorCode(int errorCode);

    /** The hearts balance, and whether it pays for the last minute. */
    void onStatusChanged(int userId, boolean isOnline);

    void onGiftSelected(CallInfo info);

    void onGiftSent(CallInfo info);

    void onUserLeft();

    void onNotEnoughPoints();

    /** The call ended unanswered, with its outcome code (see CallStatusMessages). */
    void onCancelled(int status);

    void onChannelError(Throwable error);

    /** 1: the callee's phone rings, so the call is recorded. */
    void onActionRequested(int errorCode);

    @Override
    default void onStreamInfo(StreamInfo streamInfo) {
        onPeerEvent(new SignalingParameters(streamInfo.params));
    }

    @Override
    default void onProfile(ProfileResponse profile) {
        onRemotePeerJoined(profile);
    }

    @Override
    default void onRinging() {
        onActionRequested(1);
    }

    /** The payer's hearts don't cover the next minute. */
    @Override
    default void onBusy() {
        onNotEnoughPoints();
    }

    @Override
    default void onReset() {
        onUserLeft();
    }

    @Override
    default void onCallError(int error) {
        onCancelled(error);
    }

    @Override
    default void onCallStarted(CallInfo gift) {
        onGiftSent(gift);
    }

    @Override
    default void onCallUpdate(int hearts, boolean lastMinute) {
        onStatusChanged(hearts, lastMinute);
    }

    @Override
    default void onCallChanged(CallInfo gift) {
        onGiftSelected(gift);
    }

    @Override
    default void onCallStatus(int cash) {
        onErrorCode(cash);
    }

    @Override
    default void onError(Throwable error) {
        onChannelError(error);
    }

    /** The service keeps its own call state. */
    @Override
    default void onStateChanged(int state) {
    }
}
