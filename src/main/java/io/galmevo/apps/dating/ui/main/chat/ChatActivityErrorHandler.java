package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityErrorHandler implements io.realm.af {
  private final String key;


  private ChatActivityErrorHandler(String key) {
    this.key = key;
  }

  /**
   * Logs the error together with the key it was created for.
   */
  @Override public void a(Throwable error) {
    ChatActivity.logPersistError(key, error);
  }

  public static io.realm.af create(String key) {
    return new ChatActivityErrorHandler(key);
  }
}
