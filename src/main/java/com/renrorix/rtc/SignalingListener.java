/*
 * Callbacks for signaling events: local SDP, single or batched ICE candidates, chat messages,
 * start, stop, end, and errors carried as a gRPC Status.
 */
package com.renrorix.rtc;

import io.grpc.Status;

import com.backend.api.proto.call.model.ChatMessage;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface SignalingListener {

    void onSessionDescription(SessionDescription sdp);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidates(IceCandidate[] candidates);

    void onMessage(ChatMessage message);

    void onStarted();

    void onStopped();

    void onError(Status status);

    void onEnded();
}
