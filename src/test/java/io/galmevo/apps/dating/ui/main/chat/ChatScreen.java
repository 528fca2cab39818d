package io.galmevo.apps.dating.ui.main.chat;

import static io.galmevo.apps.dating.AppServices.idle;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.server.api.proto.model.nano.MessageEnvelope;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives a chat as its users do: the app's chat screen on one side, the other user's own device
 * (a client of the backend stand-in) on the other.
 */
public final class ChatScreen {

  private ChatScreen() {
  }

  /** The chat screen of a stored chat, opened as the chat list and notifications open it. */
  public static ChatActivity open(long chatId) {
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        ChatActivity.createIntent(RuntimeEnvironment.getApplication(), chatId)).setup().get();
    idle();
    return chat;
  }

  /** Types the text and taps send. */
  public static void send(ChatActivity chat, String text) {
    ((EditText) chat.findViewById(R.id.message_input)).setText(text);
    chat.findViewById(R.id.send_button).performClick();
    idle();
  }

  /**
   * The rows of the message list as the screen shows them, date headers left out: a text row is
   * its text, a photo "[photo]", a gift "[gift]", anything else "[type n]".
   */
  public static List<String> rows(ChatActivity chat) {
    RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
    List<String> rows = new ArrayList<>();
    RecyclerView.Adapter<?> adapter = list.getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      int type = adapter.getItemViewType(i);
      if (type == 0) {
        continue;
      }
      if (type == 1) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        rows.add(holder == null ? "?" : ((TextView) holder.itemView.findViewById(R.id.message_text)).getText().toString());
      } else {
        rows.add(type == 4 ? "[photo]" : type == 7 ? "[gift]" : "[type " + type + "]");
      }
    }
    return rows;
  }

  /**
   * An item of a menu resource, as its popup hands it to the listener when tapped (the support
   * library's popups have no Robolectric shadow to tap through).
   */
  public static MenuItem menuItem(Context context, int menuRes, int itemId) {
    PopupMenu popup = new PopupMenu(context, new View(context));
    popup.inflate(menuRes);
    return popup.getMenu().findItem(itemId);
  }

  /** Taps the row of the bottom sheet shown last that shows this text (a gift, a reason). */
  public static void tapSheetRow(String text) {
    View row = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    if (row == null) {
      throw new AssertionError("no row " + text);
    }
    ((View) row.getParent()).performClick();
    idle();
  }

  /** The stored message of that content in a chat, copied out; null when none. */
  public static Message message(long chatId, String content) {
    return AppDriver.stored(Message.class, query -> query.equalTo("chatId", chatId).equalTo("content", content));
  }

  /** The status of the stored message of that content (1 sent, -1 failed...); null when none. */
  public static Integer status(long chatId, String content) {
    Message message = message(chatId, content);
    return message == null ? null : message.getStatus();
  }

  /** The message credits the app holds (item 1). */
  public static int credits() {
    Item item = AppDriver.stored(Item.class, query -> query.equalTo("item", 1));
    return item == null ? 0 : item.getRemainder();
  }

  /** Taps the bubble of the text row showing that text. */
  public static void tapBubble(ChatActivity chat, String text) {
    RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      TextView textView = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.message_text);
      if (textView != null && text.equals(textView.getText().toString())) {
        holder.itemView.findViewById(R.id.message_bubble).performClick();
        idle();
        return;
      }
    }
    throw new AssertionError("no bubble showing " + text);
  }

  /** Taps the photo of the n-th photo row (0 the first). */
  public static void tapPhoto(ChatActivity chat, int n) {
    RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      if (list.getAdapter().getItemViewType(i) == 4 && n-- == 0) {
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.message_image).performClick();
        idle();
        return;
      }
    }
    throw new AssertionError("no such photo");
  }

  /** How many messages a chat holds, date headers included. */
  public static long count(long chatId) {
    return AppDriver.storedCount(Message.class, query -> query.equalTo("chatId", chatId));
  }

  /** The stored chat, copied out; null when none. */
  public static Chat chat(long chatId) {
    return AppDriver.stored(Chat.class, query -> query.equalTo("id", chatId));
  }

  /** The other user opens a chat with a first message, paid with the day's message credit. */
  public static long startChat(OtherClient device, long recipientId, String text) {
    device.stub().attend(new UserRequest());
    ChatRequest request = new ChatRequest();
    request.recipientId = recipientId;
    request.text = text;
    request.uuid = UUID.randomUUID().toString();
    request.type = 1;
    return device.stub().startChat(request).chatId;
  }

  /** The other user sends a text; the server's answer (its uuid and timestamp). */
  public static MessageResponse sendText(OtherClient device, long chatId, String text) {
    TextMessageRequest request = new TextMessageRequest();
    request.chatId = chatId;
    request.uuid = UUID.randomUUID().toString();
    request.content = text;
    return device.stub().sendTextMessage(request);
  }

  /**
   * With the app's main screen open, the other user opens a chat with the signed-in user; the
   * chat's id once the app stored the first message (the pipeline and the message handler ran).
   */
  public static long chatFrom(OtherClient device, long recipientId, String text) throws InterruptedException {
    Robolectric.buildActivity(MainActivity.class).setup();
    long chatId = startChat(device, recipientId, text);
    AppDriver.waitFor("the first message " + text, () -> message(chatId, text) != null);
    return chatId;
  }

  /** The next chat message on a pipeline, skipping calls and notifications. */
  public static PipeMessage nextMessage(Iterator<MessageEnvelope> pipeline) {
    return OtherClient.next(pipeline, 0, new PipeMessage());
  }
}
