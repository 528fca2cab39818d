package io.galmevo.apps.dating.service;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.call.proto.CallRequest;
import com.app.net.rpc.call.proto.CallResponse;
import com.app.net.rpc.call.proto.ReviewsRequest;
import com.app.net.rpc.call.proto.ReviewsResponse;
import com.app.net.rpc.common.proto.UserRequest;
import com.backend.api.proto.call.model.CallMessage;
import com.renrorix.rtc.PeerUser;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.ui.main.notification.NotificationsActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.realm.Realm;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arin paid for a call with Bora (both on their devices); the server asks Arin for a review, and
 * Arin writes it in the app from that notification.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewTest {
  private MoreTab tab;
  private LoginResponse bora;
  private final AppServices services = new AppServices();

  @Before public void signIn() throws Exception {
    tab = MoreTab.signedIn("Arin");
    bora = BackendUsers.signUp(tab.server(), "device-b", "Bora");
    BackendUsers.signIn(tab.user);
  }

  @After public void stop() throws Exception {
    services.close();
    tab.stop();
  }

  @Test public void thePayerOfACallReviewsIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String callId;
    try (OtherClient arinDevice = new OtherClient(tab.user.auth);
         OtherClient boraDevice = new OtherClient(bora.auth)) {
      Iterator<MessageEnvelope> boraPipeline = RancamStreamGrpc.newBlockingStub(boraDevice.channel())
          .withDeadlineAfter(30, TimeUnit.SECONDS).pipeline(new UserRequest());
      CallRequest request = new CallRequest();
      request.peerId = bora.user.id;
      request.rate = bora.user.rate;
      CallResponse call = arinDevice.stub().initCall(request);
      callId = call.callId;
      PeerUser arin = new PeerUser(app, arinDevice.channel()).connect(callId);
      MessageEnvelope ring = boraPipeline.next();
      while (ring.type != 1) {
        ring = boraPipeline.next();
      }
      PeerUser boraPeer = new PeerUser(app, boraDevice.channel()).answer(CallMessage.parseFrom(ring.payload));
      waitFor("the call to connect", () -> arin.connected && boraPeer.connected);
      waitFor("the first minute to be paid", () -> arin.events.contains("points " + (tab.user.point - bora.user.rate)));
      arin.session.disconnect(1);
      waitFor("the call to end", () -> boraPeer.events.contains("ended"));
      arin.close();
      boraPeer.close();
    }

    // Arin opens the app's notifications; its pipeline (RancamPipeline) brings the review request,
    // which the app's NotificationHandler stores.
    NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    services.waitFor("the review request", () -> reviewRequest(callId) != null);
    notifications.onNotificationClick(reviewRequest(callId));
    idle();
    AlertDialog dialog = (AlertDialog) ((DialogFragment) notifications.getSupportFragmentManager()
        .findFragmentByTag("rate")).getDialog();
    ((EditText) dialog.findViewById(R.id.content_input)).setText("Lovely chat");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    services.run();
    services.waitFor("the review to be sent", () -> services.handled(WriteReviewIntentService.class) == 1);

    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      ReviewsRequest reviews = new ReviewsRequest();
      reviews.userId = bora.user.id;
      ReviewsResponse response = boraDevice.stub().getReviews(reviews);
      assertEquals(1, response.reviews.length);
      assertEquals("Lovely chat", response.reviews[0].content);
      assertEquals(4, response.reviews[0].rating);
      assertEquals(tab.user.user.id, response.reviews[0].author.id);
    }
  }

  /** The stored "review this call" notification (type 701) of a call, copied out; null when none. */
  private static Notification reviewRequest(String callId) {
    Realm realm = Realm.getDefaultInstance();
    try {
      Notification notification = realm.where(Notification.class).equalTo("content", callId).findFirst();
      return notification == null ? null : realm.copyFromRealm(notification);
    } finally {
      realm.close();
    }
  }
}
