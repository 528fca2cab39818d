package com.renrorix.rtc.client;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.renrorix.rtc.CallHandler;

import io.galmevo.apps.dating.ui.call.CallInfo;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The events of random video chat, as its screen names them. The signalling session's callbacks
 * (CallHandler) arrive here under these names; rooms and incoming calls (onStreamInfo) are told
 * apart by the screen itself.
 */
public interface RoomListener extends CallHandler {

    void onConnectedRoom(RoomInfo params);

    void onPeerDisconnected();

    void onIncomingCall(CallMessage callIntent);

    void onCallRinging();

    /** The peer's offer or answer, to apply to the peer connection. */
    void onLocalSessionDescription(SessionDescription sessionDescription);

    void onLocalIceCandidate(IceCandidate candidate);

    void onLocalIceCandidates(IceCandidate[] candidates);

    void onRemotePeerJoined(ProfileResponse remotePeer);

    void onCashChanged(int cash);

    void onHeartsChanged(int hearts, boolean lastMinute);

    void onCallInfoUpdated(CallInfo callInfo);

    void onCallInfoCleared(CallInfo callInfo);

    void showCallStatus(int state);

    void onFailure(Throwable error);

    void onRoomOpened();

    void onRoomReset();

    @Override
    default void onProfile(ProfileResponse profile) {
        onRemotePeerJoined(profile);
    }

    @Override
    default void onRemoteDescription(SessionDescription sdp) {
        onLocalSessionDescription(sdp);
    }

    @Override
    default void onRemoteIceCandidate(IceCandidate candidate) {
        onLocalIceCandidate(candidate);
    }

    @Override
    default void onRemoteIceCandidates(IceCandidate[] candidates) {
        onLocalIceCandidates(candidates);
    }

    @Override
    default void onRinging() {
        onCallRinging();
    }

    /** Random video chat is free: nothing to stop for. */
    @Override
    default void onBusy() {
    }

    @Override
    default void onReset() {
        onRoomReset();
    }

    /** Only a caller hears how its call ended unanswered. */
    @Override
    default void onCallError(int error) {
    }

    @Override
    default void onCallStarted(CallInfo gift) {
        onCallInfoUpdated(gift);
    }

    @Override
    default void onCallUpdate(int hearts, boolean lastMinute) {
        onHeartsChanged(hearts, lastMinute);
    }

    @Override
    default void onCallChanged(CallInfo gift) {
        onCallInfoCleared(gift);
    }

    @Override
    default void onCallStatus(int cash) {
        onCashChanged(cash);
    }

    @Override
    default void onError(Throwable error) {
        onFailure(error);
    }
}
