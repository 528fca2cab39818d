/*
 * Checks how the signed-in user's app handles chat messages that a second user writes from her own
 * client. The first test covers messages arriving through the pipeline. The chat is stored with
 * one unread message, and notification id 1 shows the text, then a count. Opening its intent reads
 * the chat and removes the notification, and a message arriving in the open chat is read without a
 * notification. The second test builds a push bundle for a message already sent through the
 * server, hands it to GcmService and runs the started services before checking the stored message,
 * chat and notification.
 */
package io.galmevo.apps.dating.service.message;

import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.net.rpc.chat.proto.MessageResponse;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.service.gcm.GcmService;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Bora writes to Arin, whose app gets the messages through the pipeline while a screen is open,
 * or as a push while it is in the background: the chat is stored and the message notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MessageHandlerTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * services.run and waitFor process the services the app starts as messages arrive.
   */
  private final AppServices services = new AppServices(CallService.class);
  private final NotificationManager notifications =
      (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
  private LoginResponse bora;

  @Before public void signUpBora() {
    bora = tab.signUp("Bora");
  }

  @Test public void messagesComeThroughThePipelineAndAreNotified() throws Exception {
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      long chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Hi Arin");
      // Right after the first message the stored chat is expected to have type 1 and exactly one
      // unread message.
      assertEquals(1, ChatScreen.chat(chatId).getType());
      assertEquals(1, ChatScreen.chat(chatId).getUnread());
      // Every message notification in this test is read from id 1, so later messages replace this
      // one rather than adding another.
      Notification first = shadowOf(notifications).getNotification(1);
      assertEquals("Bora", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("Hi Arin", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

      ChatScreen.sendText(boraDevice, chatId, "Are you there?");
      // Polls because the second message reaches the app asynchronously.
      services.waitFor("the second message", () -> message(chatId, "Are you there?") != null);
      Notification both = shadowOf(notifications).getNotification(1);
      // With two unread messages the text becomes the plural string for 2 instead of the last
      // message's content.
      String twoNew = RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.new_messages, 2, 2);
      assertEquals(twoNew, both.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

      // The notification opens the chat, which reads the messages and takes the notification away.
      Intent open = shadowOf(both.contentIntent).getSavedIntent();
      assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
      ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
      // Both conditions are polled together, since reading the chat and removing the notification
      // happen asynchronously after the screen opens.
      services.waitFor("the chat read", () -> ChatScreen.chat(chatId).getUnread() == 0
          && shadowOf(notifications).getNotification(1) == null);
      assertEquals(Arrays.asList("Hi Arin", "Are you there?"), ChatScreen.rows(chat));

      // While the chat is open, a new message shows there, read, without a notification.
      ChatScreen.sendText(boraDevice, chatId, "Good");
      services.waitFor("the message on the screen", () -> ChatScreen.rows(chat).size() == 3);
      // A set read value shows the message was marked read on arrival because its chat was on
      // screen.
      assertNotNull(message(chatId, "Good").getRead());
      assertEquals(0, ChatScreen.chat(chatId).getUnread());
      assertNull(shadowOf(notifications).getNotification(1));
    }
  }

  @Test public void aPushBringsTheMessageWhileTheAppIsInTheBackground() throws Exception {
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      long chatId = ChatScreen.startChat(boraDevice, tab.user.user.id, "Hi Arin");
      MessageResponse sent = ChatScreen.sendText(boraDevice, chatId, "Call me");

      // What Google's push service hands the app for that message.
      Bundle push = new Bundle();
      // Timestamp, uuid, chat id and sender id are taken from the server's response to the send,
      // so the message the app stores from the push matches the one on the server.
      push.putString("type", "m");
      push.putString("m_type", "1");
      push.putString("created", Long.toString(sent.timestamp));
      push.putString("uid", sent.uuid);
      push.putString("m_id", Long.toString(chatId));
      push.putString("u_id", Long.toString(bora.user.id));
      push.putString("cntnt", "Call me");
      Robolectric.buildService(GcmService.class).create().get()
          .onMessageReceived(RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId), push);
      // Runs the services the push handling started; the stored message, chat name and
      // notification are checked only after this.
      services.run();

      // The push path is expected to store the message with status 2 and the chat under the
      // sender's display name.
      assertEquals(2, message(chatId, "Call me").getStatus());
      assertEquals("Bora", ChatScreen.chat(chatId).getName());
      assertEquals("Call me", shadowOf(notifications).getNotification(1).extras
          .getCharSequence(Notification.EXTRA_TEXT).toString());
    }
  }
}
