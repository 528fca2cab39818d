/*
 * Realm write transaction that calls ChatActivity.markMessageFailed with the stored key and the
 * Realm instance running the transaction, so the change is made inside that write.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRealmTransaction2 implements io.realm.Realm.Transaction {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityRealmTransaction2(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  @Override public void execute(io.realm.Realm realm) {
    activity.markMessageFailed(key, realm);
  }

  public static io.realm.Realm.Transaction create(ChatActivity activity, String key) {
    return new ChatActivityRealmTransaction2(activity, key);
  }
}
