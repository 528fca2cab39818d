/*
 * Follows friend requests from three other accounts to Arin, through the system notification,
 * NotificationsActivity and the stored Friend and Notification rows. Bora's request is opened from
 * the notification's content intent and accepted in a dialog. After that the notification is gone,
 * and Bora's connection receives a reply. Cara's and Dana's requests arrive while the screen is
 * open; Cara's is ignored, leaving one row. Read-all and delete-all are then checked against the
 * stored unread count and the list's texts.
 */
package io.galmevo.apps.dating.ui.main.notification;

import static io.galmevo.apps.dating.AppServices.idle;
import static io.galmevo.apps.dating.AppDriver.dialogMessage;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.app.net.rpc.user.proto.FriendRequest;
import com.server.api.proto.model.nano.NotificationMessage;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Friend;
import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Friend requests reach Arin as notifications: shown by the system, listed in the notifications
 * screen the system notification opens, accepted or ignored there; the list is read and cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NotificationsActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private final AppServices services = new AppServices(CallService.class);
  private LoginResponse bora;
  private LoginResponse cara;
  private LoginResponse dana;

  @Before public void signUpTheOthers() {
    bora = tab.signUp("Bora");
    cara = tab.signUp("Cara");
    dana = tab.signUp("Dana");
  }

  @Test public void friendRequestsAreNotifiedAcceptedAndIgnored() throws Exception {
    NotificationManager system = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      Robolectric.buildActivity(MainActivity.class).setup();
      befriend(boraDevice);
      // The request's system notification is looked up under id 4, the same id that is checked to
      // be gone after accepting.
      services.waitFor("the request", () -> shadowOf(system).getNotification(4) != null);
      android.app.Notification shown = shadowOf(system).getNotification(4);
      // The expected text passes the string resource through Html.fromHtml and toString, so markup
      // in the resource drops out before comparing.
      String request = Html.fromHtml(RuntimeEnvironment.getApplication().getString(R.string.friend_request, "Bora")).toString();
      assertEquals(request, shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());

      // The notification opens the screen on that request: confirm it.
      Intent open = shadowOf(shown.contentIntent).getSavedIntent();
      // The activity is built from the notification's saved intent, which is why the request
      // dialog is already showing after idle.
      NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
      idle();
      assertEquals(screen.getString(R.string.friend_request_message, "Bora"), dialogMessage());
      tapDialogButton(DialogInterface.BUTTON_POSITIVE);
      // The wait needs both a stored Friend row and its accepted field to be set; checking the row
      // alone could pass before the acceptance is saved.
      services.waitFor("Bora a friend", () -> friend(bora.user.id) != null && friend(bora.user.id).getAccepted() != null);
      assertNull(shadowOf(system).getNotification(4));
      // The next message read from Bora's pipeline must have type 501 and name Arin as its user.
      NotificationMessage accepted = OtherClient.next(boraDevice.pipeline(), 2, new NotificationMessage());
      assertEquals(501, accepted.type);
      assertEquals(tab.user.user.id, accepted.userId);

      // Two more come in while the screen is open; Cara's is ignored.
      try (OtherClient caraDevice = new OtherClient(cara.auth); OtherClient danaDevice = new OtherClient(dana.auth)) {
        // Both connections close once their requests are sent; the open screen's list then has to
        // pick up the two new rows on its own.
        befriend(caraDevice);
        befriend(danaDevice);
      }
      RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
      services.waitFor("two requests listed", () -> contents(list).size() == 2);
      // The row is matched by its content text containing Cara, so its position in the list does
      // not matter.
      row(list, "Cara").performClick();
      idle();
      tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
      services.waitFor("Cara's request gone", () -> contents(list).size() == 1);
      // Ignoring sets the ignored field while leaving accepted null, so an ignored request is kept
      // apart from an accepted one.
      assertNotNull(friend(cara.user.id).getIgnored());
      assertNull(friend(cara.user.id).getAccepted());

      // Read all, then delete all.
      shadowOf(screen).clickMenuItem(R.id.read_all);
      // unread counts rows that are not deleted and whose state is not 2; reaching 0 means
      // read-all covered every remaining row.
      services.waitFor("all read", () -> unread() == 0);
      shadowOf(screen).clickMenuItem(R.id.delete_all);
      idle();
      // Delete-all asks for confirmation first, and only the positive button clears the list.
      tapDialogButton(DialogInterface.BUTTON_POSITIVE);
      services.waitFor("an empty list", () -> contents(list).isEmpty());
    }
  }

  /** The other user asks Arin to be friends. */
  private void befriend(OtherClient device) {
    // The request names Arin as its target and is sent through the other user's own stub, so it
    // arrives as coming from that user.
    FriendRequest request = new FriendRequest();
    request.userId = tab.user.user.id;
    device.stub().updateFriend(request);
  }

  private static Friend friend(long userId) {
    // Queries the store again on every call, so the polling waits above see updates made after the
    // previous check.
    return AppDriver.stored(Friend.class, query -> query.equalTo("id", userId));
  }

  private static long unread() {
    return AppDriver.storedCount(Notification.class, query -> query.isNull("deleted").notEqualTo("state", 2));
  }

  private static List<String> contents(RecyclerView list) {
    return AppDriver.rowTexts(list, R.id.notification_item_content);
  }

  /**
   * Scans the rows in adapter order and returns the first whose content contains the name,
   * throwing an AssertionError that names the person when none matches; rows that are not bound
   * would have null holders.
   */
  private static android.view.View row(RecyclerView list, String name) {
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
      if (((TextView) row.findViewById(R.id.notification_item_content)).getText().toString().contains(name)) {
        return row;
      }
    }
    throw new AssertionError("no notification of " + name);
  }
}
