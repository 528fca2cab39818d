package io.galmevo.apps.dating.ui.main.rancam;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.RandomCallRequest;
import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.proto.call.model.ReportRequest;
import com.renrorix.rtc.PeerUser;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.ui.dialog.IncomingCallDialogFragment;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Random video chat, opened from the main screen's Rancam tab: Arin's app against Bora (and Cara)
 * on their own devices, each with the app's signalling session and peer connection (PeerUser).
 */
@RunWith(RobolectricTestRunner.class)
public class RandomCamTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private LoginResponse bora;
  private OtherClient boraDevice;
  private PeerUser boraPeer;
  private OtherClient caraDevice;
  private PeerUser caraPeer;
  private ActivityController<RancamActivity> rancam;

  @Before public void grantTheCamera() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
  }

  @After public void stop() {
    if (rancam != null) {
      // Closed before the backend stops, so no failure of its stream reaches the next test.
      rancam.pause().stop().destroy();
    }
    if (boraPeer != null) {
      boraPeer.close();
    }
    if (boraDevice != null) {
      boraDevice.close();
    }
    if (caraPeer != null) {
      caraPeer.close();
      caraDevice.close();
    }
  }

  /** Arin starts random video chat from the Rancam tab, then waits for a peer. */
  private RancamFragment openRancam() throws Exception {
    MainActivity main = AppDriver.openMain(0);
    main.findViewById(R.id.start).performClick();
    idle();
    rancam = Robolectric.buildActivity(RancamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    idle();
    return rancam.get().pagerAdapter.getRancamFragment();
  }

  /** Bora comes to random video chat on her own device and gets paired with Arin. */
  private RancamFragment pairWithBora() throws Exception {
    RancamFragment fragment = openRancam();
    bora = tab.signUp("Bora");
    boraDevice = new OtherClient(bora.auth);
    boraPeer = new PeerUser(RuntimeEnvironment.getApplication(), boraDevice.channel()).connect(null);
    waitFor("the call to connect", () -> fragment.inCall && boraPeer.connected);
    return fragment;
  }

  @Test public void twoWaitingUsersArePairedChatAndPartWhenOneMovesOn() throws Exception {
    RancamFragment fragment = pairWithBora();
    // Arin waited longer: Arin's app made the offer, which came with Bora's room, with Arin's profile.
    assertTrue(boraPeer.events.contains("room with an offer"));
    assertTrue(boraPeer.events.contains("profile " + tab.user.user.id));

    fragment.showMessage("Hi Bora");
    waitFor("Bora to read Arin's line", () -> !boraPeer.messages.isEmpty());
    ChatMessage line = boraPeer.messages.get(0);
    assertEquals(1, line.type);
    assertEquals("Hi Bora", line.text);
    assertEquals(tab.user.user.id, line.sender);

    ChatMessage reply = new ChatMessage();
    reply.type = 1;
    reply.text = "Hi Arin";
    boraPeer.send(reply);
    waitFor("Arin to read Bora's line", () -> "Hi Arin".equals(fragment.incomingMessageText.getText().toString()));

    // Cara waits meanwhile; when Bora leaves, Arin's app searches by itself and meets Cara.
    caraDevice = new OtherClient(tab.signUp("Cara").auth);
    caraPeer = new PeerUser(RuntimeEnvironment.getApplication(), caraDevice.channel()).connect(null);
    boraPeer.close();
    waitFor("Arin to meet Cara", () -> caraPeer.connected);

    fragment.rematch(); // Arin swipes on to the next partner, the swipe's cooldown past
    waitFor("Cara to hear that Arin moved on", () -> caraPeer.events.contains("ended"));
  }

  /**
   * Arin reports Bora for sexual content: Bora's app is asked, with that reason. Bora's app asks
   * Arin's in turn: Arin's app captures its own camera and reports the call with it, which the
   * backend records as a report about Arin by Bora.
   */
  @Test public void aReportAsksThePartnerWhoSendsACaptureOfItsOwnSide() throws Exception {
    RancamFragment fragment = pairWithBora();
    fragment.controls.reportButton.performClick();
    idle();
    ChatScreen.tapSheetRow(fragment.getString(R.string.report_reason_sexual));
    waitFor("Bora's app to be asked", () -> !boraPeer.messages.isEmpty());
    assertEquals(5, boraPeer.messages.get(0).type);
    ReportRequest request = ReportRequest.parseFrom(boraPeer.messages.get(0).payload);
    assertEquals(boraPeer.callId, request.callId);
    assertEquals(2, request.reason);

    fragment.localRender.setBackgroundColor(Color.RED); // what Arin's camera shows
    request.reason = 1;
    ChatMessage report = new ChatMessage();
    report.type = 5;
    report.payload = ReportRequest.toByteArray(request);
    boraPeer.send(report);

    Application app = RuntimeEnvironment.getApplication();
    Intent started = null;
    long end = System.currentTimeMillis() + 15000;
    while (started == null && System.currentTimeMillis() < end) {
      idle();
      Intent next = shadowOf(app).getNextStartedService();
      if (next != null && ReportIntentService.class.getName().equals(next.getComponent().getClassName())) {
        started = next;
      } else if (next == null) {
        Thread.sleep(20);
      }
    }
    assertNotNull("no report", started);
    RandomCallRequest sent = RandomCallRequest.parseFrom(started.getByteArrayExtra("request"));
    assertEquals(boraPeer.callId, sent.callId);
    Bitmap capture = BitmapFactory.decodeFile(sent.capturePath);
    int middle = capture.getPixel(capture.getWidth() / 2, capture.getHeight() / 2);
    assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);

    app.startService(started);
    waitFor("the report to reach the backend", () -> tab.server().reportsAbout(tab.user.user.id)
        .equals(List.of("random 1 by " + bora.user.id + " with capture")));
  }

  /** Cara calls Arin while Arin is in random video chat; Arin takes the call there. */
  @Test public void aPrivateCallArrivingDuringRandomChatIsAnswered() throws Exception {
    RancamFragment fragment = openRancam();
    try (OtherClient caraDevice = new OtherClient(tab.signUp("Cara").auth)) {
      CallResponse response = caraDevice.call(tab.user);
      PeerUser caraPeer = new PeerUser(RuntimeEnvironment.getApplication(), caraDevice.channel())
          .connect(response.callId);
      try {
        waitFor("the incoming call", () -> fragment.incomingCallDialog != null
            && fragment.incomingCallDialog.getView() != null);
        IncomingCallDialogFragment dialog = fragment.incomingCallDialog;
        dialog.getView().findViewById(R.id.accept).performClick();
        waitFor("the private call to connect", () -> fragment.inCall && caraPeer.connected);
        assertEquals(response.callId, caraPeer.callId);
        waitFor("the caller's profile", () -> fragment.profileText.getText().toString().startsWith("Cara, "));
        assertEquals(View.VISIBLE, fragment.profileText.getVisibility());
      } finally {
        caraPeer.close();
      }
    }
  }
}
