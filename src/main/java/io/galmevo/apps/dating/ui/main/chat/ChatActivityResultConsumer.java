package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityResultConsumer implements rx.b.b_2 {
  private final ChatActivity activity;
  private final String key;
  private final String label;
  private final com.b.a.a.b.a.d_2 callback;


  private ChatActivityResultConsumer(ChatActivity activity, String key, String label, com.b.a.a.b.a.d_2 callback) {
    this.activity = activity;
    this.key = key;
    this.label = label;
    this.callback = callback;
  }

  /**
   * Gift counterpart of the text result action: the response must be a com.b.a.a.b.a.g and is
   * passed with the key, label and callback.
   */
  @Override public void call(Object response) {
    activity.onGiftMessageSent(key, label, callback, (com.b.a.a.b.a.g) response);
  }

  public static rx.b.b_2 create(ChatActivity activity, String key,
      String label, com.b.a.a.b.a.d_2 callback) {
    return new ChatActivityResultConsumer(activity, key, label, callback);
  }
}
