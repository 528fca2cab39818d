/*
 * RxJava success action for one text-message send. It is built with the activity, a key, a label
 * and the TextMessageRequest that was sent, so ChatActivity.onTextMessageSent can tie the response
 * to its request without any shared state.
 */
package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatActivityResultAction implements Action1 {
  private final ChatActivity activity;
  private final String key;
  private final String label;
  /**
   * Holds the TextMessageRequest given to create, which is handed back unchanged with the
   * response.
   */
  private final com.app.net.rpc.chat.proto.TextMessageRequest callback;


  private ChatActivityResultAction(ChatActivity activity, String key, String label, com.app.net.rpc.chat.proto.TextMessageRequest callback) {
    this.activity = activity;
    this.key = key;
    this.label = label;
    this.callback = callback;
  }

  /**
   * The response must be a MessageResponse; it is handed over with the key, label and callback
   * captured at creation.
   */
  @Override public void call(Object response) {
    activity.onTextMessageSent(key, label, callback, (com.app.net.rpc.chat.proto.MessageResponse) response);
  }

  public static Action1 create(ChatActivity activity, String key,
      String label, com.app.net.rpc.chat.proto.TextMessageRequest callback) {
    return new ChatActivityResultAction(activity, key, label, callback);
  }
}
