package io.galmevo.apps.dating.ui.main.chat;

import static io.galmevo.apps.dating.AppServices.idle;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.PurchaseLedger;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.backend.api.proto.pipe.model.PipeMessage;
import com.renrorix.inapp.v3.Purchase;
import com.server.api.proto.model.nano.MessageEnvelope;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.PurchaseSyncObservable;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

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

  /** The text of the alert dialog shown last. */
  public static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = (TextView) dialog.findViewById(android.R.id.message);
    return dialog.isShowing() && message != null ? message.getText().toString() : null;
  }

  /** Taps the row of the bottom sheet shown last that shows this text (a gift, a reason). */
  public static void tapSheetRow(String text) {
    View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    if (row == null) {
      throw new AssertionError("no row " + text);
    }
    ((View) row.getParent()).performClick();
    idle();
  }

  private static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps a button of the alert dialog shown last. */
  public static void tapDialogButton(int which) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog instanceof android.support.v7.app.AlertDialog) {
      ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
    } else {
      ((android.app.AlertDialog) dialog).getButton(which).performClick();
    }
    idle();
  }

  /** Buys hearts on Google Play as the store does; the server credits them and the app keeps the balance. */
  public static void buyHearts(String product) throws Exception {
    PurchaseLedger.Order order = PurchaseLedger.charge(product);
    Purchase purchase = new Purchase("inapp", "{\"orderId\":\"" + order.orderId + "\",\"productId\":\""
        + order.productId + "\",\"purchaseToken\":\"" + order.token + "\"}", "");
    PurchaseSyncObservable.create(RuntimeEnvironment.getApplication(), purchase).toBlocking().single();
  }

  /** The stored message of that content in a chat, copied out; null when none. */
  public static Message message(long chatId, String content) {
    Realm realm = Realm.getDefaultInstance();
    try {
      Message message = realm.where(Message.class).equalTo("chatId", chatId).equalTo("content", content).findFirst();
      return message == null ? null : realm.copyFromRealm(message);
    } finally {
      realm.close();
    }
  }

  /** The status of the stored message of that content (1 sent, -1 failed...); null when none. */
  public static Integer status(long chatId, String content) {
    Message message = message(chatId, content);
    return message == null ? null : message.getStatus();
  }

  /** The message credits the app holds (item 1). */
  public static int credits() {
    Realm realm = Realm.getDefaultInstance();
    try {
      Item item = realm.where(Item.class).equalTo("item", 1).findFirst();
      return item == null ? 0 : item.getRemainder();
    } finally {
      realm.close();
    }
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
    Realm realm = Realm.getDefaultInstance();
    try {
      return realm.where(Message.class).equalTo("chatId", chatId).count();
    } finally {
      realm.close();
    }
  }

  /** The stored chat, copied out; null when none. */
  public static Chat chat(long chatId) {
    Realm realm = Realm.getDefaultInstance();
    try {
      Chat chat = realm.where(Chat.class).equalTo("id", chatId).findFirst();
      return chat == null ? null : realm.copyFromRealm(chat);
    } finally {
      realm.close();
    }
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

  /** The other user sends a text; the server's timestamp of it. */
  public static long sendText(OtherClient device, long chatId, String text) {
    TextMessageRequest request = new TextMessageRequest();
    request.chatId = chatId;
    request.uuid = UUID.randomUUID().toString();
    request.content = text;
    return device.stub().sendTextMessage(request).timestamp;
  }

  /** The other user's pipeline, as that user's app reads it. */
  public static Iterator<MessageEnvelope> pipeline(OtherClient device) {
    return RancamStreamGrpc.newBlockingStub(device.channel()).withDeadlineAfter(20, TimeUnit.SECONDS)
        .pipeline(new UserRequest());
  }

  /** The next chat message on a pipeline, skipping calls and notifications. */
  public static PipeMessage nextMessage(Iterator<MessageEnvelope> pipeline) throws Exception {
    while (true) {
      MessageEnvelope envelope = pipeline.next();
      if (envelope.type == 0) {
        return PipeMessage.parseFrom(envelope.payload);
      }
    }
  }
}
