/*
 * Reports a chat and then a user through the app's menus, and reads each outcome from the text of
 * one notification. The report helper taps the menu item, picks the reason in the sheet and then
 * runs the services the app started, so the report is handled before reportResult reads the
 * notification. Every report posts under the same notification id, so each check has to follow its
 * own report directly.
 */
package io.galmevo.apps.dating.service;

import static io.galmevo.apps.dating.AppServices.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Arin reports Bora's chat from the chat screen's menu, and Bora from Bora's profile; the result
 * shows in the report notification. A second report of the same chat is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReportIntentServiceTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * services.run() executes the services the app has started; report relies on it so the report is
   * processed synchronously.
   */
  private final AppServices services = new AppServices(CallService.class);
  private final NotificationManager notifications =
      (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

  @Test public void chatAndUserAreReported() throws Exception {
    LoginResponse bora = tab.signUp("Bora");
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      long chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Buy cheap hearts at example.com");
      ChatActivity chat = ChatScreen.open(chatId);

      report(chat, R.id.report, R.string.report_reason_spam);
      assertEquals(chat.getString(R.string.user_reported), reportResult());
      // The same chat reported a second time gives the duplicate error text instead of the success
      // text.
      report(chat, R.id.report, R.string.report_reason_spam);
      assertEquals(chat.getString(R.string.report_error_duplicated), reportResult());

      // startWithId only records an activity start; the next line builds the profile screen from
      // that recorded intent, so it opens with the same extras.
      UserProfileActivity.startWithId(chat, bora.user.id);
      UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
          shadowOf(chat).getNextStartedActivity()).setup().get();
      // Lets the profile finish loading before its menu is used.
      idle();
      report(profile, R.id.report, R.string.report_reason_hateful);
      assertEquals(chat.getString(R.string.user_reported), reportResult());
    }
  }

  /** Menu, report, then the reason in the sheet; the report service runs. */
  private void report(Activity screen, int menuId, int reason) {
    shadowOf(screen).clickMenuItem(menuId);
    idle();
    ChatScreen.tapSheetRow(screen.getString(reason));
    // Runs the report service that the tap started, so its notification exists when reportResult
    // reads it.
    services.run();
  }

  private String reportResult() {
    // Chat and user reports both post under notification id 3, so reading it right after each
    // report gives that report's outcome.
    Notification result = shadowOf(notifications).getNotification(3);
    return result.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
  }
}
