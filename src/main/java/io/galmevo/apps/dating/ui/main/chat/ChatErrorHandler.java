package io.galmevo.apps.dating.ui.main.chat;

/**
 * A single stateless instance is shared; every error goes to ChatActivity.logStatusError.
 */
final class ChatErrorHandler implements rx.b.b_2 {
  private static final ChatErrorHandler INSTANCE = new ChatErrorHandler();


  private ChatErrorHandler() {
  }

  public static rx.b.b_2 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object throwable) {
    ChatActivity.logStatusError((Throwable) throwable);
  }
}
