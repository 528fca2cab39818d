package com.renrorix.rtc;

import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.ChatMessage;
import com.renrorix.rtc.client.PeerConnectionClient;
import com.renrorix.rtc.client.PeerConnectionEvents;
import com.renrorix.rtc.client.RoomInfo;
import com.renrorix.rtc.client.SignalingParameters;

import android.content.Context;

import io.galmevo.apps.dating.ui.call.CallInfo;
import io.grpc.Channel;
import io.grpc.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Another user's device in a call with the app: the app's own signalling session (RtcSession, over
 * that user's channel) and peer connection, joined the plain way: a room without an offer is
 * offered, an offer is answered, descriptions and candidates go both ways. What it hears is kept
 * as short strings.
 */
public final class PeerUser implements PeerConnectionEvents {
  public final RtcSession session;
  public final PeerConnectionClient peer = PeerConnectionClient.create();
  public final List<String> events = new CopyOnWriteArrayList<>();
  public final List<ChatMessage> messages = new CopyOnWriteArrayList<>();
  public volatile boolean connected;
  public volatile String callId;

  public PeerUser(Context context, Channel channel) {
    peer.initialize(context, true, EglBase.create().getEglBaseContext(), this, null, null, null);
    session = new RtcSession(this, this);
    session.client = RancamStreamGrpc.newStub(channel).withDeadlineAfter(60, TimeUnit.SECONDS);
  }

  /** Opens the Rancam stream (callId null) or the Call stream of a call. */
  public PeerUser connect(String callId) {
    session.connect(callId == null ? null : new ConnectInfo(callId));
    return this;
  }

  /** Answers a call that rang on this user's pipeline. */
  public PeerUser answer(CallMessage ring) {
    callId = ring.id;
    peer.setParameters(new SignalingParameters(ring.parameters));
    peer.setRemoteDescription(new SignalingParameters(ring.parameters).offerSdp);
    peer.createAnswer();
    return connect(ring.id);
  }

  public void send(ChatMessage message) {
    peer.sendChatMessage(message);
  }

  public void close() {
    session.disconnect(null);
    peer.close();
  }

  /** Waits up to 20 s, running the app's main looper meanwhile. */
  public static void await(BooleanSupplier condition, String what) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
  }

  // signalling session

  @Override public void onStreamInfo(StreamInfo streamInfo) {
    RoomInfo room = new RoomInfo(streamInfo);
    callId = room.callId;
    peer.applyRoom(room);
    if (room.offer == null) {
      peer.createOffer();
    } else {
      peer.setRemoteDescription(room.offer);
      peer.createAnswer();
    }
  }

  @Override public void onProfile(ProfileResponse profile) {
    events.add("profile " + profile.id);
  }

  @Override public void onRemoteDescription(SessionDescription sdp) {
    peer.setRemoteDescription(sdp);
  }

  @Override public void onRemoteIceCandidate(IceCandidate candidate) {
    peer.addRemoteIceCandidate(candidate);
  }

  @Override public void onRemoteIceCandidates(IceCandidate[] candidates) {
    peer.removeIceCandidates(candidates);
  }

  @Override public void onRinging() {
    events.add("ringing");
  }

  @Override public void onBusy() {
    events.add("busy");
  }

  @Override public void onReset() {
    events.add("reset");
  }

  @Override public void onCallError(int error) {
    events.add("error " + error);
  }

  @Override public void onCallStarted(CallInfo gift) {
  }

  @Override public void onCallUpdate(int hearts, boolean lastMinute) {
  }

  @Override public void onCallChanged(CallInfo gift) {
  }

  @Override public void onCallStatus(int cash) {
  }

  @Override public void onPoints(int hearts, int lastMinute) {
    events.add("points " + hearts);
  }

  @Override public void onPayout(int cash) {
    events.add("cash " + cash);
  }

  @Override public void onEnded() {
    events.add("ended");
  }

  @Override public void onError(Throwable error) {
    events.add("failed " + error);
  }

  @Override public void onStateChanged(int state) {
  }

  // peer connection

  @Override public void onSessionDescription(SessionDescription sdp) {
    if (sdp.type == SessionDescription.Type.OFFER) {
      session.sendOffer(sdp);
    } else {
      session.sendAnswer(sdp);
    }
  }

  @Override public void onIceCandidate(IceCandidate candidate) {
    session.sendLocalIceCandidate(candidate);
  }

  @Override public void onIceCandidates(IceCandidate[] candidates) {
    session.sendIceCandidatesRemoved(candidates);
  }

  @Override public void onMessage(ChatMessage message) {
    messages.add(message);
  }

  @Override public void onStarted() {
    connected = true;
    session.sendHeartbeat();
  }

  @Override public void onStopped() {
    connected = false;
  }

  @Override public void onError(Status status) {
    events.add("peer failed " + status);
  }
}
