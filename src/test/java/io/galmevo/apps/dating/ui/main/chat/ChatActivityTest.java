/*
 * Three tests run a chat between Arin, the rule's signed-in user, and Bora, who is signed up fresh
 * before each test and drives an OtherClient in try-with-resources. Arin's side goes through the
 * ChatScreen helpers, and services.waitFor polls for stored message statuses and list rows. Sent
 * and received content is then checked on Bora's pipeline. The tall screen qualifier gives the
 * message list room to lay out its rows, and rows() reads text from bound view holders, which are
 * null for rows not laid out.
 */
package io.galmevo.apps.dating.ui.main.chat;

import static io.galmevo.apps.dating.AppDriver.dialogMessage;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.message;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.nextMessage;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.rows;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.send;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.app.net.rpc.call.proto.CallResponse;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.renrorix.rtc.PeerUser;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ItemLoader;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Arin chats with Bora in the app's chat screen; Bora answers from Bora's own device. Both see the
 * messages in the order they were sent; a chat that a call opened is unlocked with a message
 * credit; a message the network lost is sent again from its bubble.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChatActivityTest {
  /**
   * tab.user is Arin's account, used as the recipient; tab.signUp returns the login of a further
   * user.
   */
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * All polling for asynchronous results goes through this object's waitFor.
   */
  private final AppServices services = new AppServices(CallService.class);
  private LoginResponse bora;

  @Before public void signUpBora() {
    bora = tab.signUp("Bora");
  }

  @Test public void textGoesBothWaysInOrder() throws Exception {
    // Closing the client at the end of the block ends Bora's connection even when an assertion
    // fails.
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      // chatFrom opens main, has Bora start the chat, and returns only once Arin's app has stored
      // the first message.
      long chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Hi Arin");

      ChatActivity chat = ChatScreen.open(chatId);
      send(chat, "Hi Bora, how are you?");
      // Calling equals on Integer.valueOf(1) avoids unboxing a null status while the message is
      // not yet stored.
      services.waitFor("the message to be sent", () -> Integer.valueOf(1).equals(status(chatId, "Hi Bora, how are you?")));
      ChatScreen.sendText(boraDevice, chatId, "Fine, thanks");
      // Three rows: Bora's opening message, Arin's text and Bora's reply.
      services.waitFor("Bora's answer on the screen", () -> rows(chat).size() == 3);
      assertEquals(Arrays.asList("Hi Arin", "Hi Bora, how are you?", "Fine, thanks"), rows(chat));

      // Bora's device got Arin's message between Bora's two.
      PipeMessage received = nextMessage(boraDevice.pipeline());
      // Messages from other sources on the pipeline are skipped by nextMessage, so this is the
      // next chat message after Bora's own.
      assertEquals("Hi Bora, how are you?", received.content);
      assertEquals(tab.user.user.id, received.senderId);
      assertEquals(chatId, received.chatId);
      assertEquals(1, received.type);
      // The uuid that the app stored travels unchanged to the recipient.
      assertEquals(message(chatId, "Hi Bora, how are you?").getUuid(), received.uuid);
      assertTrue(message(chatId, "Hi Arin").getUpdated().getTime() <= received.timestamp);
      // The server timestamp falls between the stored update times of Bora's two messages, which
      // matches the send order on both sides.
      assertTrue(received.timestamp <= message(chatId, "Fine, thanks").getUpdated().getTime());
    }
  }
  @Test public void lockedChatIsUnlockedWithAMessageCredit() throws Exception {
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      // Main is set up first, as chatFrom does, before Bora's call arrives.
      Robolectric.buildActivity(MainActivity.class).setup();
      // Bora's call rings on Arin's phone; the call opens a locked chat.
      CallResponse call = boraDevice.call(tab.user);
      PeerUser caller = new PeerUser(RuntimeEnvironment.getApplication(), boraDevice.channel()).connect(call.callId);
      // The call produces a chat stored on Arin's side; the caller is closed once it exists.
      services.waitFor("the call in the chat", () -> ChatScreen.chat(call.chatId) != null);
      caller.close();
      // Type 0 is the chat's state before the unlock, compared with 1 after it.
      assertEquals(0, ChatScreen.chat(call.chatId).getType());

      // The day's credit, then the chat screen: sending asks to unlock first.
      ItemLoader.fetchItems().toBlocking().single();
      ChatActivity chat = ChatScreen.open(call.chatId);
      send(chat, "Sorry I missed your call");
      // Sending in this chat first shows the unlock prompt, formatted with 1, instead of sending.
      assertEquals(chat.getString(R.string.needs_to_be_unlocked, 1), dialogMessage());
      tapDialogButton(DialogInterface.BUTTON_POSITIVE);
      services.waitFor("the typed message sent after the unlock",
          () -> Integer.valueOf(1).equals(status(call.chatId, "Sorry I missed your call")));
      // The type changes from 0 to 1 and the credits go from one to 0, so the unlock used the only
      // credit.
      assertEquals(1, ChatScreen.chat(call.chatId).getType());
      assertEquals(0, ChatScreen.credits());

      // Bora's app learns that the chat was unlocked, then gets the message.
      Iterator<MessageEnvelope> pipeline = boraDevice.pipeline();
      // On Bora's side an envelope of type 9 arrives before the text itself.
      assertEquals(9, nextMessage(pipeline).type);
      assertEquals("Sorry I missed your call", nextMessage(pipeline).content);
    }
  }

  @Test public void messageThatFailedToGoIsResent() throws Exception {
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      long chatId = ChatScreen.chatFrom(boraDevice, tab.user.user.id, "Hi Arin");
      ChatActivity chat = ChatScreen.open(chatId);

      // The connection drops while Arin sends.
      String port = System.getProperty("backend.port");
      // Port 0 picks a free port, and the socket is closed at the end of the block, so the
      // property then points at a port where nothing is listening.
      try (ServerSocket closed = new ServerSocket(0)) {
        System.setProperty("backend.port", Integer.toString(closed.getLocalPort()));
      }
      // Releasing the channel keeps the send from going over the connection that is already open
      // and working.
      ChannelManager.releaseChannel();
      send(chat, "Are you there?");
      // Status -1 marks the message as failed while it stays stored and shown.
      services.waitFor("the send to fail", () -> Integer.valueOf(-1).equals(status(chatId, "Are you there?")));

      // Back online, a tap on the failed bubble offers to resend it.
      System.setProperty("backend.port", port);
      // Released again so the resend opens a channel on the restored port.
      ChannelManager.releaseChannel();
      ChatScreen.tapBubble(chat, "Are you there?");
      assertEquals(chat.getString(R.string.resend_this_message), dialogMessage());
      tapDialogButton(DialogInterface.BUTTON_POSITIVE);
      services.waitFor("the resent message", () -> Integer.valueOf(1).equals(status(chatId, "Are you there?")));
      // Still a single "Are you there?" row: the resend updated the failed message rather than
      // adding a new one.
      assertEquals(Arrays.asList("Hi Arin", "Are you there?"), rows(chat));
      assertEquals("Are you there?", nextMessage(boraDevice.pipeline()).content);
    }
  }
}
