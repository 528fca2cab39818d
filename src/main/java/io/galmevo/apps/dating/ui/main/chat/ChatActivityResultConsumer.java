package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatActivityResultConsumer implements Action1 {
  private final ChatActivity activity;
  private final String key;
  private final String label;
  private final com.app.net.rpc.chat.proto.GiftMessageRequest callback;


  private ChatActivityResultConsumer(ChatActivity activity, String key, String label, com.app.net.rpc.chat.proto.GiftMessageRequest callback) {
    this.activity = activity;
    this.key = key;
    this.label = label;
    this.callback = callback;
  }

  /**
   * Gift counterpart of the text result action: the response must be a MessageResponse and is
   * passed with the key, label and callback.
   */
  @Override public void call(Object response) {
    activity.onGiftMessageSent(key, label, callback, (com.app.net.rpc.chat.proto.MessageResponse) response);
  }

  public static Action1 create(ChatActivity activity, String key,
      String label, com.app.net.rpc.chat.proto.GiftMessageRequest callback) {
    return new ChatActivityResultConsumer(activity, key, label, callback);
  }
}
