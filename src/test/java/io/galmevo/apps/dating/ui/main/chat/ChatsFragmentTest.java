/*
 * One test works through the Chats tab on Arin's main screen with chats from Bora and Cara. It
 * checks the order of the list, starring through a row's long-press menu and the toolbar filter,
 * and deleting a chat through the menu and its confirmation dialog. After the delete it checks the
 * local record, Cara's pipeline and the server's refusal of new messages. Tapping a row must then
 * open ChatActivity for that chat. The helpers look up the ChatsFragment's list on every call and
 * read rows from their bound views.
 */
package io.galmevo.apps.dating.ui.main.chat;

import static io.galmevo.apps.dating.AppServices.idle;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.message;
import static io.galmevo.apps.dating.ui.main.chat.ChatScreen.nextMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.AppServices;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.ChatFilter;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.service.message.ChatCleaner;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's Chats tab: Arin's chats with Bora and Cara, newest first; a chat starred and
 * found under the starred filter; a chat deleted, for Cara too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChatsFragmentTest {
  /**
   * tab.user is Arin's signed-in account, and tab.signUp returns the logins that the two other
   * devices use.
   */
  @Rule public final MoreTab tab = new MoreTab("Arin");
  /**
   * services.waitFor does all the polling, and services.started shows whether ChatCleaner ran.
   */
  private final AppServices services = new AppServices(CallService.class);

  @Test public void chatsAreListedStarredAndDeleted() throws Exception {
    // Both clients live in one try block, so both close when the test ends, even on failure.
    try (OtherClient boraDevice = new OtherClient(tab.signUp("Bora").auth);
         OtherClient caraDevice = new OtherClient(tab.signUp("Cara").auth)) {
      // Main is opened before any chat exists, so the list has to show chats as they arrive.
      MainActivity main = AppDriver.openMain(2);
      long boraChat = ChatScreen.startChat(boraDevice, tab.user.user.id, "Hi from Bora");
      // Waiting for Bora's message before Cara starts hers fixes the order of the two chats, so
      // "Cara, Bora" is the expected newest-first order.
      services.waitFor("Bora's chat", () -> message(boraChat, "Hi from Bora") != null);
      long caraChat = ChatScreen.startChat(caraDevice, tab.user.user.id, "Hi from Cara");
      services.waitFor("both chats listed, newest first",
          () -> names(main).equals(Arrays.asList("Cara", "Bora")));

      contextMenu(main, "Bora", R.string.add_to_starred);
      // select uses the enum ordinal as the spinner position, so the spinner's entries must follow
      // ChatFilter's order.
      select(main, ChatFilter.STARRED);
      services.waitFor("the starred chat alone", () -> names(main).equals(Collections.singletonList("Bora")));

      select(main, ChatFilter.ALL);
      // Switching back to ALL must show both chats again before Cara's row is used.
      services.waitFor("all chats", () -> names(main).size() == 2);
      contextMenu(main, "Cara", R.string.menu_delete);
      // The delete entry asks for confirmation, and the positive button carries it out.
      tapDialogButton(DialogInterface.BUTTON_POSITIVE);
      // All three must hold together: Cara's row is gone, ChatCleaner has started, and the stored
      // chat has status -2.
      services.waitFor("Cara's chat gone", () -> names(main).equals(Collections.singletonList("Bora"))
          && services.started(ChatCleaner.class) && ChatScreen.chat(caraChat).getStatus() == -2);
      // The chat record is still stored, but its messages were removed.
      assertEquals(0, ChatScreen.count(caraChat));
      // The chat ended for Cara too.
      assertEquals(-1, nextMessage(caraDevice.pipeline()).type);
      // Sending to the deleted chat must fail on the server. The AssertionError from fail() is not
      // a StatusRuntimeException, so the catch below does not hide it.
      try {
        ChatScreen.sendText(caraDevice, caraChat, "Still there?");
        fail("a deleted chat took a message");
      } catch (StatusRuntimeException e) {
        assertEquals(Status.Code.NOT_FOUND, e.getStatus().getCode());
      }

      // Tapping a row starts ChatActivity for that chat, with the chat id in the "c.id" extra; the
      // default of -1 would show up as a missing extra.
      row(main, "Bora").performClick();
      idle();
      Intent open = shadowOf(main).getNextStartedActivity();
      assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
      assertEquals(boraChat, open.getLongExtra("c.id", -1));
    }
  }

  /**
   * The fragment is looked up on every call; an AssertionError is thrown when no ChatsFragment is
   * attached.
   */
  private static RecyclerView list(MainActivity main) {
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ChatsFragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.list);
      }
    }
    throw new AssertionError("no chats page");
  }

  /** The names on the chat rows, top to bottom. */
  private static List<String> names(MainActivity main) {
    // Reads the R.id.user text of each row, in list order.
    return AppDriver.rowTexts(list(main), R.id.user);
  }

  /**
   * Returns the first row whose user name matches exactly; an AssertionError is thrown when none
   * does.
   */
  private static View row(MainActivity main, String name) {
    RecyclerView list = list(main);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      View row = list.findViewHolderForAdapterPosition(i).itemView;
      if (name.equals(((TextView) row.findViewById(R.id.user)).getText().toString())) {
        return row;
      }
    }
    throw new AssertionError("no row of " + name);
  }

  /** Long-presses a chat row and picks an entry of its menu. */
  private static void contextMenu(MainActivity main, String name, int entry) {
    // The long press opens an AlertDialog list, and entries are matched against the resolved
    // string of the resource.
    row(main, name).performLongClick();
    idle();
    ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    String wanted = main.getString(entry);
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (wanted.equals(String.valueOf(items.getAdapter().getItem(i)))) {
        // performItemClick is given a freshly built view for position i along with its position
        // and id, as the list's click listener expects.
        items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
        idle();
        return;
      }
    }
    throw new AssertionError("no menu entry " + wanted);
  }

  /** The filter in the toolbar, as the chats page shows it. */
  private static void select(MainActivity main, ChatFilter filter) {
    ((Spinner) main.findViewById(R.id.toolbar_spinner)).setSelection(filter.ordinal());
    // Idling after the selection lets the list refresh under the new filter before callers read
    // it.
    idle();
  }
}
