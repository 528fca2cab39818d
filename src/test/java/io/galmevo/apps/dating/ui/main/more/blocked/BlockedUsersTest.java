/*
 * Drives a block-then-unblock round trip between the local user Arin and a second account, Bora,
 * whose side is played over an OtherClient connection rather than the UI. Bora opens a chat, and
 * Arin blocks Bora from the chat menu. A message sent while blocked is then checked to be handled
 * but neither stored nor notified. BlockedUsersActivity lists Bora, its unblock button empties the
 * list, and a later message is stored and shown after the first one.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import static io.galmevo.apps.dating.AppServices.idle;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.service.message.MessageHandler;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Arin blocks Bora from their chat: Bora's messages stop reaching Arin until Arin unblocks Bora in
 * the blocked users list (Settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BlockedUsersTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * The handled counter per handler class is what the blocked phase waits on, because a dropped
   * message leaves nothing in the UI or store to poll for.
   */
  private final AppServices services = new AppServices(CallService.class);

  @Test public void blockedUsersMessagesStopUntilUnblocked() throws Exception {
    NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // try-with-resources closes Bora's connection when the test ends, whether it passes or fails.
    try (OtherClient boraDevice = new OtherClient(tab.signUp("Bora").auth)) {
      long chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Hi Arin");
      ChatActivity chat = ChatScreen.open(chatId);
      shadowOf(chat).clickMenuItem(R.id.block);
      idle();
      // Finishing the chat and clearing every notification ensures that anything seen later comes
      // from the message sent while blocked, not from the opening one.
      chat.finish();
      notifications.cancelAll();

      // The count is taken before sending, so the wait below passes only on a message handled
      // after this point; for example, if before is 1, it waits for 2 or more.
      int before = services.handled(MessageHandler.class);
      ChatScreen.sendText(boraDevice, chatId, "Why don't you answer?");
      services.waitFor("the message handled", () -> services.handled(MessageHandler.class) > before);
      // The handler has run, yet there is no stored message and no notification under id 1, which
      // is the blocked outcome.
      assertNull(message(chatId, "Why don't you answer?"));
      assertNull(shadowOf(notifications).getNotification(1));

      // Settings, blocked users: Bora is listed and unblocked there.
      BlockedUsersActivity blocked = Robolectric.buildActivity(BlockedUsersActivity.class,
          new Intent(RuntimeEnvironment.getApplication(), BlockedUsersActivity.class)).setup().get();
      RecyclerView list = (RecyclerView) blocked.findViewById(R.id.list);
      // The wait also needs row 0 to be bound, because findViewHolderForAdapterPosition returns
      // null until the RecyclerView lays it out; the tall screen qualifier gives the row room.
      services.waitFor("the blocked list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
          && list.findViewHolderForAdapterPosition(0) != null);
      RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
      assertEquals("Bora", ((TextView) row.itemView.findViewById(R.id.display_name)).getText().toString());
      // The unblock button sits inside the row, so it is found through the bound holder's itemView
      // rather than the activity.
      row.itemView.findViewById(R.id.unblock).performClick();
      services.waitFor("an empty list", () -> list.getAdapter().getItemCount() == 0);

      ChatScreen.sendText(boraDevice, chatId, "Hello again");
      services.waitFor("Bora's message after the unblock", () -> message(chatId, "Hello again") != null);
      // Reopening the chat checks the row order as well: only the two unblocked messages appear,
      // and the blocked one is absent between them.
      assertEquals(Arrays.asList("Hi Arin", "Hello again"), ChatScreen.rows(ChatScreen.open(chatId)));
    }
  }
}
