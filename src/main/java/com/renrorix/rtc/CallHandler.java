package com.renrorix.rtc;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.ChatMessage;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import io.galmevo.apps.dating.ui.call.CallInfo;

/**
 * What a signalling session (RtcSession) hears from the server, one callback per response. They
 * run on the gRPC thread that delivered the response.
 */
public interface CallHandler {

    /** Response 2/1 (a room, or an incoming private call) or 7 (the incoming call was taken). */
    void onStreamInfo(StreamInfo streamInfo);

    /** Response 2/0: the peer's profile. */
    void onProfile(ProfileResponse profile);

    /** Response 2/4: the peer's offer or answer. */
    void onRemoteDescription(SessionDescription sdp);

    /** Response 2/2: one ICE candidate of the peer. */
    void onRemoteIceCandidate(IceCandidate candidate);

    /** Response 2/3: ICE candidates the peer no longer uses. */
    void onRemoteIceCandidates(IceCandidate[] candidates);

    /** Response 1: the callee's phone rings, or the caller gave up on this side's incoming call. */
    void onRinging();

    /** Response 8. */
    void onBusy();

    /** Response 9: the room was reset. */
    void onReset();

    /** Responses 3, 4 and 5: the call ended unanswered (-3 no answer, -5 rejected, -4 busy). */
    void onCallError(int error);

    /** Response 2/7: a gift was sent in this call; onCallUpdate follows with the hearts left. */
    void onCallStarted(CallInfo gift);

    void onCallUpdate(int hearts, boolean lastMinute);

    /** Response 2/8: a gift was received in this call; onCallStatus follows with the cash. */
    void onCallChanged(CallInfo gift);

    void onCallStatus(int cash);

    /**
     * Response 2/5: the hearts balance; lastMinute is 1 in the last minute they pay for. A balance
     * is a balance: it goes where the one after a gift goes, unless a listener tells them apart.
     */
    default void onPoints(int hearts, int lastMinute) {
        onCallUpdate(hearts, lastMinute != 0);
    }

    /** Response 2/6: the cash balance; it goes where the one after a gift goes, as onPoints. */
    default void onPayout(int cash) {
        onCallStatus(cash);
    }

    /** Response 6: a text message relayed by the server. */
    void onMessage(ChatMessage message);

    /** Response -1: the peer left; the call ends, unless a listener goes on to another peer. */
    default void onPeerDisconnected() {
        onEnded();
    }

    /** The peer left (by default), or the stream completed: the peer or the call is gone. */
    void onEnded();

    /** The stream failed, or completed (then with DATA_LOSS, after onEnded). */
    void onError(Throwable error);
}
