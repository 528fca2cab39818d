/*
 * Stateless RxJava error action shared as one instance. It casts each error to Throwable and
 * passes it to the static ChatActivity.logStatusError.
 */
package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatErrorHandler implements Action1 {
  private static final ChatErrorHandler INSTANCE = new ChatErrorHandler();


  private ChatErrorHandler() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object throwable) {
    ChatActivity.logStatusError((Throwable) throwable);
  }
}
