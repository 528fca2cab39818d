/*
 * RxJava action that hands each emission, as a Pair of Integer and Long, to
 * ChatActivity.updateSubtitleStatus.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v4.util.Pair;
import rx.functions.Action1;

final class ChatPairConsumer implements Action1 {
  private final ChatActivity activity;


  private ChatPairConsumer(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void call(Object pair) {
    // The cast is unchecked: a Pair with other component types passes here and fails only when the
    // activity reads its parts.
    activity.updateSubtitleStatus((Pair<Integer, Long>) pair);
  }

  public static Action1 create(ChatActivity activity) {
    return new ChatPairConsumer(activity);
  }
}
