/*
 * Realm async-transaction error callback that logs each failure through the static
 * ChatActivity.logPersistError, tagged with the key fixed at creation. It holds no activity
 * reference.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityErrorHandler implements io.realm.Realm.Transaction.OnError {
  private final String key;


  private ChatActivityErrorHandler(String key) {
    this.key = key;
  }

  @Override public void onError(Throwable error) {
    ChatActivity.logPersistError(key, error);
  }

  public static io.realm.Realm.Transaction.OnError create(String key) {
    return new ChatActivityErrorHandler(key);
  }
}
