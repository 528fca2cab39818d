/*
 * Robolectric test of the first-message flow from the Users tab. MoreTab provides the signed-in
 * user, and AppServices holds background services until the test runs them. writeTo goes through
 * card, profile menu, message dialog and text input, and send presses the button. Services started
 * by a send run only when services.run() is called, so started() and the stored Realm rows are
 * checked after that. The three steps share state and must stay in order: no credit, then one
 * credit from fetchItems, then none again.
 */
package io.galmevo.apps.dating.ui.dialog;

import static io.galmevo.apps.dating.AppServices.idle;
import static io.galmevo.apps.dating.AppDriver.dialogMessage;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.menuItem;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.nextMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.backend.api.proto.pipe.model.PipeMessage;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.UsersTab;
import io.galmevo.apps.dating.attendance.ItemLoader;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.service.RancamPipeline;
import io.galmevo.apps.dating.service.message.MessageSender;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Arin writes to Bora, whom Arin never chatted with, from Bora's card on the Users tab. A first
 * message costs a message credit: without one the store is offered and nothing is sent; the day's
 * credit pays for one new chat, and the next new chat needs another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MessageDialogFragmentTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * The test calls run() before started(), so any service a send triggered has had its turn when
   * the check is made.
   */
  private final AppServices services = new AppServices(RancamPipeline.class);
  /**
   * Kept for its id and auth: the stored chat is matched on peer id, and a second client signed in
   * as this user reads the pipe.
   */
  private LoginResponse bora;

  @Before public void signUpTheOthers() {
    bora = tab.signUp("Bora");
    // A third user, so that a second new chat can be tried once the single credit is spent.
    tab.signUp("Cara");
  }

  @Test public void firstMessageToANewUserTakesAMessageCredit() throws Exception {
    // Opens main on the Users tab, listed in join order.
    MainActivity main = UsersTab.everyone(UserSortOrder.JOINED, 2);

    // No credit yet: the store is offered and nothing goes out.
    send(writeTo(main, "Bora", "Hello Bora"));
    String noCredit = main.getString(R.string.not_enough_message_to_start);
    assertEquals(noCredit, dialogMessage());
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    // Positive opens the store; the started intent's component names StoreActivity.
    assertEquals(StoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    services.run();
    // MessageSender never started, so nothing left the device.
    assertFalse(services.started(MessageSender.class));

    // The day's credit (More tab, attendance) pays for the first message.
    ItemLoader.fetchItems().toBlocking().single();
    MessageDialogFragment dialog = writeTo(main, "Bora", "Hello Bora");
    // message_text shows the credit count, 1 here, which the send below spends.
    assertEquals("1", ((TextView) dialog.getView().findViewById(R.id.message_text)).getText().toString());
    send(dialog);
    services.run();
    // Filtered on peer id as well as status 1, so a chat with any other user cannot match.
    Chat chat = AppDriver.stored(Chat.class, query -> query.equalTo("peer.id", bora.user.id).equalTo("status", 1));
    assertNotNull("the new chat", chat);
    assertEquals(1, chat.getType());
    Message sent = AppDriver.stored(Message.class, query -> query.equalTo("chatId", chat.getId()).equalTo("type", 1));
    assertEquals("Hello Bora", sent.getContent());
    assertEquals(1, sent.getStatus());
    // One credit, one new chat: nothing is left afterwards.
    assertEquals(0, ChatScreen.credits());
    try (OtherClient boraDevice = new OtherClient(bora.auth)) {
      // Read from the recipient's own pipeline, which shows the message went through the server
      // and was not only stored here.
      PipeMessage received = nextMessage(boraDevice.pipeline());
      assertEquals("Hello Bora", received.content);
      assertEquals(tab.user.user.id, received.senderId);
    }

    // The credit is spent: a chat with Cara needs another.
    send(writeTo(main, "Cara", "Hello Cara"));
    assertEquals(noCredit, dialogMessage());
    // Negative closes the prompt without opening the store.
    tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
    services.run();
    // Still one chat in all: the refused send created none with the third user.
    assertEquals(1, AppDriver.storedCount(Chat.class, query -> query));
  }

  /** Opens a user's card, picks "send message" and types the text into the message dialog. */
  private static MessageDialogFragment writeTo(MainActivity main, String name, String text) {
    UsersTab.tapCard(main, name);
    idle();
    UserDialogFragment card = (UserDialogFragment) main.getSupportFragmentManager().findFragmentByTag("user_dialog");
    // Passes a MenuItem built from R.menu.profile, the same item a tap on the card's menu would
    // deliver.
    card.onMenuItemClick(menuItem(main, R.menu.profile, R.id.send_message));
    idle();
    // The message dialog reuses the tag user_dialog, so the same lookup now returns it instead of
    // the card.
    MessageDialogFragment dialog = (MessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("user_dialog");
    assertTrue(dialog.getView().isShown());
    View view = dialog.getView();
    idle();
    ((EditText) view.findViewById(R.id.message_input)).setText(text);
    return dialog;
  }

  private static void send(MessageDialogFragment dialog) {
    // idle() after the click lets any dialog the send opens appear before dialogMessage() reads
    // it.
    dialog.getView().findViewById(R.id.send_button).performClick();
    idle();
  }
}
