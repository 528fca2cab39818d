package com.renrorix.rtc;

import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.ChatMessage;
import com.renrorix.rtc.client.PeerConnectionClient;
import com.renrorix.rtc.client.PeerConnectionEvents;
import com.renrorix.rtc.client.RoomInfo;
import com.renrorix.rtc.client.SignalingParameters;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import android.content.Context;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.grpc.Channel;
import io.grpc.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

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
  private List<Runnable> unsent = new ArrayList<>();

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

  /**
   * A call between two other users' devices: the caller rings the callee at the callee's rate,
   * the callee answers the ring from its pipeline, and once both are connected and the caller paid
   * the first minute, the caller hangs up. The caller's end, closed; its callId and what it heard
   * stay.
   */
  public static PeerUser call(Context context, OtherClient caller, OtherClient callee, LoginResponse calleeUser)
      throws InterruptedException {
    Iterator<MessageEnvelope> pipeline = callee.pipeline();
    PeerUser from = new PeerUser(context, caller.channel()).connect(caller.call(calleeUser).callId);
    PeerUser to = new PeerUser(context, callee.channel()).answer(OtherClient.next(pipeline, 1, new CallMessage()));
    try {
      AppDriver.waitFor("the call to connect", () -> from.connected && to.connected);
      AppDriver.waitFor("the first minute to be paid",
          () -> from.events.stream().anyMatch(event -> event.startsWith("points ")));
      from.session.disconnect(1);
      AppDriver.waitFor("the call to end", () -> to.events.contains("ended"));
    } finally {
      from.close();
      to.close();
    }
    return from;
  }

  // signalling session

  @Override public void onStreamInfo(StreamInfo streamInfo) {
    RoomInfo room = new RoomInfo(streamInfo);
    callId = room.callId;
    peer.applyRoom(room);
    events.add(room.offer == null ? "room" : "room with an offer");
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

  /**
   * Once the stream is up (state 2), what the peer made meanwhile goes out, and later sends go
   * straight out: the peer's thread never adds to the session's queue while the stream's thread
   * sends it. The session's lock guards both, as setState holds it while it reports.
   */
  @Override public void onStateChanged(int state) {
    synchronized (session) {
      if (state == 2 && unsent != null) {
        unsent.forEach(Runnable::run);
        unsent = null;
      }
    }
  }

  private void send(Runnable request) {
    synchronized (session) {
      if (unsent == null) {
        request.run();
      } else {
        unsent.add(request);
      }
    }
  }

  // peer connection

  @Override public void onSessionDescription(SessionDescription sdp) {
    if (sdp.type == SessionDescription.Type.OFFER) {
      send(() -> session.sendOffer(sdp));
    } else {
      send(() -> session.sendAnswer(sdp));
    }
  }

  @Override public void onIceCandidate(IceCandidate candidate) {
    send(() -> session.sendLocalIceCandidate(candidate));
  }

  @Override public void onIceCandidates(IceCandidate[] candidates) {
    send(() -> session.sendIceCandidatesRemoved(candidates));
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
