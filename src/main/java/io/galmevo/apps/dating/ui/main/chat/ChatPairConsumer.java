package io.galmevo.apps.dating.ui.main.chat;

import android.support.v4.util.Pair;

final class ChatPairConsumer implements rx.b.b_2 {
  private final ChatActivity activity;


  private ChatPairConsumer(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void call(Object pair) {
    activity.updateSubtitleStatus((Pair<String, Boolean>) pair);
  }

  public static rx.b.b_2 create(ChatActivity activity) {
    return new ChatPairConsumer(activity);
  }
}
