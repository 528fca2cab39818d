package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityResultAction implements rx.b.b_2 {
  private final ChatActivity activity;
  private final String key;
  private final String label;
  private final com.b.a.a.b.a.f callback;


  private ChatActivityResultAction(ChatActivity activity, String key, String label, com.b.a.a.b.a.f callback) {
    this.activity = activity;
    this.key = key;
    this.label = label;
    this.callback = callback;
  }

  /**
   * The response must be a com.b.a.a.b.a.g; it is handed over with the key, label and callback
   * captured at creation.
   */
  @Override public void call(Object response) {
    activity.onTextMessageSent(key, label, callback, (com.b.a.a.b.a.g) response);
  }

  public static rx.b.b_2 create(ChatActivity activity, String key,
      String label, com.b.a.a.b.a.f callback) {
    return new ChatActivityResultAction(activity, key, label, callback);
  }
}
