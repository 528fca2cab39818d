package com.renrorix.rtc;

import static io.galmevo.apps.dating.BackendUsers.signIn;
import static io.galmevo.apps.dating.BackendUsers.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.ChatMessage;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import backend.BackendServer;
import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The app's signalling sessions (RtcSession on the Rancam and Call streams) against the backend
 * stand-in: what one side sends reaches the other through the server. Each stream gets a 20 s
 * deadline; every wait for a callback is bounded.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcSessionBackendTest {
  private AppDriver driver;
  private BackendServer server;
  private final List<RtcSession> sessions = new ArrayList<>();

  @Before public void startServer() throws Exception {
    driver = AppDriver.start();
    server = driver.server();
  }

  @After public void stopServer() throws Exception {
    driver.stop();
    for (RtcSession session : sessions) {
      session.disconnect(null);
    }
  }

  @Test public void randomChatPairsTwoWaitingUsersAndRelaysTheirSignalling() throws Exception {
    LoginResponse arin = signUp(server, "device-a", "Arin");
    LoginResponse bora = signUp(server, "device-b", "Bora");
    signIn(arin);
    Events a = new Events();
    RtcSession arinSession = open(a, null);
    a.next("state 2");
    signIn(bora);
    Events b = new Events();
    RtcSession boraSession = open(b, null);

    // Arin waited longer: Arin gets the room without an offer and makes the offer.
    StreamInfo room = a.streamInfo();
    assertNotNull(room.stream);
    assertNull(room.params.sdp);
    assertEquals(bora.user.id, a.profile().id);
    arinSession.sendOffer(new SessionDescription(SessionDescription.Type.OFFER, "offer-sdp"));
    arinSession.sendLocalIceCandidate(new IceCandidate("video", 1, "candidate-a"));

    StreamInfo boraRoom = b.streamInfo();
    assertEquals(room.stream, boraRoom.stream);
    assertEquals("offer-sdp", boraRoom.params.sdp.sdp);
    assertEquals(arin.user.id, b.profile().id);
    b.next("candidate candidate-a");
    boraSession.sendAnswer(new SessionDescription(SessionDescription.Type.ANSWER, "answer-sdp"));
    a.next("description answer-sdp");
    boraSession.sendMessage("hi");
    a.next("message 1 hi " + bora.user.id);

    arinSession.endCall(false); // Arin swipes on: Bora is told the peer is gone
    b.next("ended");
  }

  @Test public void privateCallRingsTheCalleeThroughItsPipelineAndConnectsBoth() throws Exception {
    LoginResponse arin = signUp(server, "device-a", "Arin");
    LoginResponse bora = signUp(server, "device-b", "Bora");
    signIn(bora);
    Iterator<MessageEnvelope> boraPipeline = ChannelManager.getAsyncStub()
        .withDeadlineAfter(20, TimeUnit.SECONDS).pipeline(new UserRequest());

    signIn(arin);
    CallRequest request = new CallRequest();
    request.peerId = bora.user.id;
    request.rate = bora.user.rate;
    CallResponse call = ChannelManager.withBlockingStub(stub -> stub.initCall(request));
    Events a = new Events();
    RtcSession arinSession = open(a, new ConnectInfo(call.callId));
    assertEquals(call.callId, a.streamInfo().params.privateCallId);
    arinSession.sendOffer(new SessionDescription(SessionDescription.Type.OFFER, "offer-sdp"));
    a.next("ringing");
    arinSession.sendLocalIceCandidate(new IceCandidate("video", 1, "candidate-a"));

    MessageEnvelope envelope = boraPipeline.next();
    assertEquals(1, envelope.type);
    CallMessage ring = CallMessage.parseFrom(envelope.payload);
    assertEquals(call.callId, ring.id);
    assertEquals(arin.user.id, ring.userId);
    assertEquals("offer-sdp", ring.parameters.sdp.sdp);

    signIn(bora);
    Events b = new Events();
    RtcSession boraSession = open(b, new ConnectInfo(call.callId));
    b.next("candidate candidate-a");
    assertEquals(arin.user.id, b.profile().id);
    assertEquals(bora.user.id, a.profile().id);
    boraSession.sendAnswer(new SessionDescription(SessionDescription.Type.ANSWER, "answer-sdp"));
    a.next("description answer-sdp");

    arinSession.sendHeartbeat(); // media is up: the first minute is charged at Bora's rate
    a.next("points " + (arin.point - bora.user.rate));
    boraSession.disconnect(1);
    a.next("ended");
  }

  private RtcSession open(Events events, ConnectInfo connectInfo) {
    RtcSession session = new RtcSession(events, events);
    session.client = session.client.withDeadlineAfter(20, TimeUnit.SECONDS);
    sessions.add(session);
    session.connect(connectInfo);
    return session;
  }

  /** The callbacks of one session as short strings (profiles and room parameters kept as they came). */
  private static final class Events implements CallHandler, StateListener {
    private final List<Object> events = new ArrayList<>();

    /** Waits up to 10 s for a callback that matches, and takes it; the others stay. */
    private synchronized Object take(java.util.function.Predicate<Object> match, String what)
        throws InterruptedException {
      long end = System.currentTimeMillis() + 10_000;
      while (true) {
        for (Object event : events) {
          if (match.test(event)) {
            events.remove(event);
            return event;
          }
        }
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
          throw new AssertionError("no " + what + " in " + events);
        }
        wait(left);
      }
    }

    private synchronized void add(Object event) {
      events.add(event);
      notifyAll();
    }

    void next(String expected) throws InterruptedException {
      take(expected::equals, expected);
    }

    StreamInfo streamInfo() throws InterruptedException {
      return (StreamInfo) take(event -> event instanceof StreamInfo, "room parameters");
    }

    ProfileResponse profile() throws InterruptedException {
      return (ProfileResponse) take(event -> event instanceof ProfileResponse, "profile");
    }

    @Override public void onStateChanged(int state) {
      add("state " + state);
    }

    @Override public void onStreamInfo(StreamInfo streamInfo) {
      add(streamInfo);
    }

    @Override public void onProfile(ProfileResponse profile) {
      add(profile);
    }

    @Override public void onRemoteDescription(SessionDescription sdp) {
      add("description " + sdp.description);
    }

    @Override public void onRemoteIceCandidate(IceCandidate candidate) {
      add("candidate " + candidate.sdp);
    }

    @Override public void onRemoteIceCandidates(IceCandidate[] candidates) {
      add("removed " + candidates.length);
    }

    @Override public void onRinging() {
      add("ringing");
    }

    @Override public void onBusy() {
      add("busy");
    }

    @Override public void onReset() {
      add("reset");
    }

    @Override public void onCallError(int error) {
      add("error " + error);
    }

    @Override public void onCallStarted(CallInfo gift) {
      add("gift sent");
    }

    @Override public void onCallUpdate(int hearts, boolean lastMinute) {
      add("gift hearts " + hearts);
    }

    @Override public void onCallChanged(CallInfo gift) {
      add("gift received");
    }

    @Override public void onCallStatus(int cash) {
      add("gift cash " + cash);
    }

    @Override public void onPoints(int hearts, int lastMinute) {
      add("points " + hearts);
    }

    @Override public void onPayout(int cash) {
      add("cash " + cash);
    }

    @Override public void onMessage(ChatMessage message) {
      add("message " + message.type + " " + message.text + " " + message.sender);
    }

    @Override public void onEnded() {
      add("ended");
    }

    @Override public void onError(Throwable error) {
      add("failed " + error);
    }
  }
}
