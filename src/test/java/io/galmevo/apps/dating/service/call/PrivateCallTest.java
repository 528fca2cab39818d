/*
 * Exercises private video calls between the signed-in user's app and a second user driven through
 * her own client and peer connection. Before each test the second user signs up, camera and audio
 * permissions are granted, and the signed-in user's points are copied into AppPrefs; stop()
 * afterwards resets the Rx hooks and closes the peer and the client. The first test lets the
 * callee charge, buys hearts, places a call from the app and follows it through ringing, answer,
 * the first minute's payment and hang-up. The second checks that a balance below the rate blocks
 * the call. The third swaps in a TestScheduler to drive the incoming-call timeout.
 */
package io.galmevo.apps.dating.service.call;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.ReviewRequest;
import com.app.net.rpc.user.proto.ProfileUpdateRequest;
import com.backend.api.proto.call.model.CallMessage;
import com.renrorix.rtc.PeerUser;
import com.renrorix.rtc.client.events.VideoCallStartEvent;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.call.IncomingCallActivity;
import io.galmevo.apps.dating.ui.call.OutgoingCallActivity;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Private video calls between Arin's app and Bora on her own device (PeerUser: the app's
 * signalling session and peer connection over her channel). The services the app starts run as
 * the system would run them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateCallTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private final AppServices services = new AppServices();
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Set fresh in signUpBora for every test; boraPeer stays null in tests that never connect, and
   * stop() checks for that.
   */
  private LoginResponse bora;
  private OtherClient boraDevice;
  private PeerUser boraPeer;

  @Before public void signUpBora() {
    bora = tab.signUp("Bora");
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS);
    // Seeds the balance the app keeps locally with the balance returned at sign-up.
    AppPrefs.setPoint(app, tab.user.point);
    boraDevice = new OtherClient(bora.auth);
  }

  @After public void stop() {
    // Undoes the scheduler hook the timeout test installs, so later tests use the real computation
    // scheduler.
    RxJavaHooks.reset();
    if (boraPeer != null) {
      boraPeer.close();
    }
    boraDevice.close();
  }

  @Test public void aVideoCallRingsIsAnsweredConnectsAndTheCallerPaysTheRate() throws Exception {
    int rate = 10;
    chargeForCalls(rate);
    MoreTab.buyHeartsOnPlay("h.50");
    int hearts = AppPrefs.getPoint(app);
    // The balance must cover at least one rate, or startCall refuses, as the second test shows.
    assertTrue(hearts >= rate);
    // Taken before the call is placed so the ring message is read from this iterator.
    Iterator<MessageEnvelope> boraPipeline = boraDevice.pipeline();

    User callee = new User(bora.user);
    callee.setRate(rate);
    // The stored copy comes from the sign-up profile, without the rate set on callee.
    RealmUtils.executeTransaction(realm -> realm.copyToRealmOrUpdate(new User(bora.user))); // seen in the app
    AppCompatActivity profile = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Returns true when the balance covers the rate, and records the start of the call screen that
    // the next line builds.
    assertTrue(OutgoingCallActivity.startCall(profile, callee));
    org.robolectric.android.controller.ActivityController<OutgoingCallActivity> controller =
        Robolectric.buildActivity(OutgoingCallActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    OutgoingCallActivity screen = controller.get();
    services.run();

    CallMessage[] rung = new CallMessage[1];
    // next blocks until a CallMessage arrives, so it runs on its own thread while the main thread
    // keeps idling in waitFor.
    Thread listener = new Thread(() -> rung[0] = OtherClient.next(boraPipeline, 1, new CallMessage()));
    listener.start();
    waitFor("Bora's phone to ring", () -> rung[0] != null);
    CallMessage ring = rung[0];
    assertEquals(tab.user.user.id, ring.userId);
    boraPeer = new PeerUser(app, boraDevice.channel()).answer(ring);
    waitFor("the call to connect", () -> boraPeer.connected
        && EventBus.getDefault().getStickyEvent(VideoCallStartEvent.class) != null);
    // Once the call connects, the call's stored record holds "0"; while ringing in the timeout
    // test it holds "", and after a missed call "-1".
    assertEquals("0", callRecord(ring.id).getContent());
    // The call's records keep the stored profile of the callee, which her card and the chat list show.
    User stored = AppDriver.stored(User.class, query -> query.equalTo("id", bora.user.id));
    assertEquals("Bora", stored.getDisplayName());
    assertNotNull(stored.getCountry());
    // One rate is taken for the first minute, so a balance of 60 and a rate of 10 would leave 50.
    waitFor("the first minute to be paid", () -> AppPrefs.getPoint(app) == hearts - rate);
    waitFor("the call screen", () -> screen.getSupportFragmentManager().findFragmentByTag("root")
        instanceof io.galmevo.apps.dating.ui.call.PrivateCallFragment);

    screen.findViewById(R.id.close_or_pause).performClick(); // hang up
    assertTrue(screen.isFinishing());
    // Drives the finishing screen through the rest of its lifecycle; only after that is the call
    // client expected to be gone.
    controller.pause().stop().destroy();
    services.waitFor("Bora to hear the hang-up", () -> boraPeer.events.contains("ended"));
    assertNull(CallService.getCallClient());
  }

  @Test public void aVideoCallNeedsHeartsForTheCalleesRate() {
    User callee = new User(bora.user);
    callee.setRate(10);
    // 9 is one below the rate of 10, so startCall refuses, starts no activity and shows a dialog
    // instead.
    AppPrefs.setPoint(app, 9);
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    assertFalse(OutgoingCallActivity.startCall(host, callee));
    assertNull(shadowOf(host).getNextStartedActivity());
    assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
  }

  @Test public void anUnansweredCallTimesOutAsAMissedCall() throws Exception {
    // Arin's app is open; its pipeline (RancamPipeline) brings Bora's call.
    Robolectric.buildActivity(MainActivity.class).setup();
    CallResponse call = boraDevice.call(tab.user);
    boraPeer = new PeerUser(app, boraDevice.channel()).connect(call.callId);

    Intent[] ringing = new Intent[1];
    // Polls the started activities until the incoming call screen's intent appears; started()
    // drops any other intents it passes.
    waitFor("the incoming call screen", () -> (ringing[0] = started(IncomingCallActivity.class)) != null);
    TestScheduler clock = new TestScheduler();
    // Installed after the ring arrives and before the screen is built, so the screen's timer runs
    // on the virtual clock and only advanceTimeBy moves it.
    RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, ringing[0]).setup().get();
    idle();
    assertEquals("", callRecord(call.callId).getContent());

    // At 34 s the screen is still ringing and at 35 s it is finishing, so the unanswered timeout
    // elapses after 34 s and no later than 35 s.
    clock.advanceTimeBy(34, TimeUnit.SECONDS);
    idle();
    assertFalse(screen.isFinishing());
    clock.advanceTimeBy(1, TimeUnit.SECONDS);
    idle();
    assertTrue(screen.isFinishing());
    // The service run here is what leaves the record marked missed and the chat's last message set
    // to the missed-call text.
    services.run(); // the service drops the call
    Message missed = callRecord(call.callId);
    assertEquals("-1", missed.getContent());
    Chat chat = AppDriver.stored(Chat.class, query -> query.equalTo("id", missed.getChatId()));
    assertEquals(app.getString(R.string.missed_call), chat.getLastMessage());
    waitFor("Bora to hear no one took it", () -> boraPeer.events.contains("error -5"));
  }

  /** The app's start of a screen of this kind, taken off the started ones; null while none. */
  private Intent started(Class<?> screen) {
    Intent intent;
    // Each getNextStartedActivity call removes the intent it returns, so intents of other screens
    // are used up here and not seen again.
    while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
      if (screen.getName().equals(intent.getComponent().getClassName())) {
        return intent;
      }
    }
    return null;
  }

  /**
   * Bora earns the right to charge for calls (three good reviews of free calls, from three
   * callers on their devices) and sets her rate.
   */
  private void chargeForCalls(int rate) throws Exception {
    // Three new callers each make a free call and write a 5-star review with empty text; the test
    // expects this to let the callee set a charge.
    for (int i = 0; i < 3; i++) {
      LoginResponse fan = tab.signUp("Fan" + i);
      try (OtherClient fanDevice = new OtherClient(fan.auth)) {
        ReviewRequest review = new ReviewRequest();
        review.callId = PeerUser.call(app, fanDevice, boraDevice, bora).callId;
        review.rating = 5;
        review.content = "";
        fanDevice.stub().writeReview(review);
      }
    }
    ProfileUpdateRequest update = new ProfileUpdateRequest();
    update.field = 2;
    update.value = String.valueOf(rate);
    // Sends the rate as its decimal string in a profile update from the callee's own client.
    boraDevice.stub().updateProfile(update);
  }

  private static Message callRecord(String callId) {
    Message message = AppDriver.stored(Message.class, query -> query.equalTo("uuid", callId));
    // Fails with the call id in the message instead of handing null to the caller.
    assertNotNull("no record of call " + callId, message);
    return message;
  }
}
