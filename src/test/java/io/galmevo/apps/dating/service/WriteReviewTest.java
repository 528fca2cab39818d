/*
 * Runs a paid call between two signed-up users on their own clients, then has the payer write a
 * review from the notification the app stores for that call. Finally it checks from the callee's
 * client that the server holds exactly that review. The call id links the steps: it is captured
 * before the clients close and then finds the stored notification through its content field. Each
 * UI step is followed by idle() or a services call, so dialogs and queued services finish before
 * the next check.
 */
package io.galmevo.apps.dating.service;

import static io.galmevo.apps.dating.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.app.net.rpc.call.proto.ReviewsRequest;
import com.app.net.rpc.call.proto.ReviewsResponse;
import com.renrorix.rtc.PeerUser;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.ui.main.notification.NotificationsActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import org.junit.Rule;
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
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private final AppServices services = new AppServices();

  @Test public void thePayerOfACallReviewsIt() throws Exception {
    LoginResponse bora = tab.signUp("Bora");
    String callId;
    try (OtherClient arinDevice = new OtherClient(tab.user.auth);
         OtherClient boraDevice = new OtherClient(bora.auth)) {
      PeerUser arin = PeerUser.call(RuntimeEnvironment.getApplication(), arinDevice, boraDevice, bora);
      // The payer's events report the balance left after paying: the sign-up balance minus the
      // callee's rate, so a balance of 100 and a rate of 10 would give "points 90".
      assertTrue(arin.events.contains("points " + (tab.user.point - bora.user.rate)));
      // Captured inside the block because both clients are closed before the notification steps.
      callId = arin.callId;
    }

    // Arin opens the app's notifications; its pipeline (RancamPipeline) brings the review request,
    // which the app's NotificationHandler stores.
    NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    // Polls because the review request reaches the app's store asynchronously.
    services.waitFor("the review request", () -> reviewRequest(callId) != null);
    notifications.onNotificationClick(reviewRequest(callId));
    idle();
    // The click opens a dialog fragment tagged "rate"; its AlertDialog holds the content input and
    // the submit button.
    AlertDialog dialog = (AlertDialog) ((DialogFragment) notifications.getSupportFragmentManager()
        .findFragmentByTag("rate")).getDialog();
    ((EditText) dialog.findViewById(R.id.content_input)).setText("Lovely chat");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Runs the review service that the submit started; waitFor then requires that exactly one
    // review was handled.
    services.run();
    services.waitFor("the review to be sent", () -> services.handled(WriteReviewIntentService.class) == 1);
    // After the review is sent, the stored notification is still found by its call id, and the
    // test expects its deleted value to be set.
    assertNotNull("the rated call's notification stays", reviewRequest(callId).getDeleted());

    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      ReviewsRequest reviews = new ReviewsRequest();
      reviews.userId = bora.user.id;
      ReviewsResponse response = boraDevice.stub().getReviews(reviews);
      assertEquals(1, response.reviews.length);
      assertEquals("Lovely chat", response.reviews[0].content);
      // Only the text is entered in the dialog; the rating asserted here is what the dialog
      // submits without its rating being touched.
      assertEquals(4, response.reviews[0].rating);
      assertEquals(tab.user.user.id, response.reviews[0].author.id);
    }
  }

  /** The stored "review this call" notification (type 701) of a call, copied out; null when none. */
  private static Notification reviewRequest(String callId) {
    // The first stored Notification whose content equals the call id.
    return AppDriver.stored(Notification.class, query -> query.equalTo("content", callId));
  }
}
