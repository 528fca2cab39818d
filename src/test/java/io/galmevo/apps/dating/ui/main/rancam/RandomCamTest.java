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
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.RandomCallRequest;
import com.backend.api.proto.call.model.ChatMessage;
import com.backend.api.proto.call.model.ReportRequest;
import com.renrorix.rtc.PeerUser;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.ui.dialog.IncomingCallDialogFragment;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;


import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Random video chat, opened from the main screen's Rancam tab: Arin's app against Bora (and Cara)
 * on their own devices, each with the app's signalling session and peer connection (PeerUser).
 */
@RunWith(RobolectricTestRunner.class)
public class RandomCamTest {
  private MoreTab tab;
  private LoginResponse bora;
  private OtherClient boraDevice;
  private PeerUser boraPeer;
  private RancamActivity rancam;

  @Before public void signIn() throws Exception {
    tab = MoreTab.signedIn("Arin");
    bora = BackendUsers.signUp(tab.server(), "device-b", "Bora");
    BackendUsers.signIn(tab.user);
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS);
  }

  @After public void stop() throws Exception {
    if (rancam != null) {
      rancam.finish();
    }
    if (boraPeer != null) {
      boraPeer.close();
    }
    if (boraDevice != null) {
      boraDevice.close();
    }
    tab.stop();
  }

  /** Arin starts random video chat from the Rancam tab, then waits for a peer. */
  private RancamFragment openRancam() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0, false);
    idle();
    rancam = MoreTab.tapAndFollow(main, main.findViewById(R.id.start), RancamActivity.class);
    idle();
    return rancam.pagerAdapter.getRancamFragment();
  }

  /** Bora comes to random video chat on her own device and gets paired with Arin. */
  private RancamFragment pairWithBora() throws Exception {
    RancamFragment fragment = openRancam();
    boraDevice = new OtherClient(bora.auth);
    boraPeer = new PeerUser(RuntimeEnvironment.getApplication(), boraDevice.channel()).connect(null);
    waitFor("the call to connect", () -> fragment.inCall && boraPeer.connected);
    return fragment;
  }

  @Test public void twoWaitingUsersArePairedAndChat() throws Exception {
    RancamFragment fragment = pairWithBora();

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
  }

  /** Bora reports Arin: Arin's app captures what it shows and reports the call with it. */
  @Test public void aReportedPartnerSendsTheCaptureWithTheReport() throws Exception {
    pairWithBora();
    ReportRequest request = new ReportRequest();
    request.callId = boraPeer.callId;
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
    assertTrue(new File(sent.capturePath).length() > 0);
  }

  /** Cara calls Arin while Arin is in random video chat; Arin takes the call there. */
  @Test public void aPrivateCallArrivingDuringRandomChatIsAnswered() throws Exception {
    RancamFragment fragment = openRancam();
    LoginResponse cara = BackendUsers.signUp(tab.server(), "device-c", "Cara");
    BackendUsers.signIn(tab.user);
    try (OtherClient caraDevice = new OtherClient(cara.auth)) {
      CallRequest call = new CallRequest();
      call.peerId = tab.user.user.id;
      call.rate = tab.user.user.rate;
      CallResponse response = caraDevice.stub().initCall(call);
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
