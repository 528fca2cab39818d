/*
 * RxJava error action for one text-message send. It keeps the message key, casts each received
 * object to Throwable and reports it with that key to ChatActivity.onTextMessageFailed.
 */
package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatActivityErrorConsumer implements Action1 {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityErrorConsumer(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  @Override public void call(Object error) {
    activity.onTextMessageFailed(key, (Throwable) error);
  }

  public static Action1 create(ChatActivity activity, String key) {
    return new ChatActivityErrorConsumer(activity, key);
  }
}
