/*
 * RxJava error action for one gift-message send. It keeps the message key, casts each received
 * object to Throwable and reports it with that key to ChatActivity.onGiftMessageFailed.
 */
package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatActivityErrorHandler2 implements Action1 {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityErrorHandler2(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  @Override public void call(Object error) {
    activity.onGiftMessageFailed(key, (Throwable) error);
  }

  public static Action1 create(ChatActivity activity, String key) {
    return new ChatActivityErrorHandler2(activity, key);
  }
}
