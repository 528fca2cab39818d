package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityErrorConsumer implements rx.b.b_2 {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityErrorConsumer(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  /**
   * The error must be a Throwable; it is passed with the captured key to onTextMessageFailed.
   */
  @Override public void call(Object error) {
    activity.onTextMessageFailed(key, (Throwable) error);
  }

  public static rx.b.b_2 create(ChatActivity activity, String key) {
    return new ChatActivityErrorConsumer(activity, key);
  }
}
