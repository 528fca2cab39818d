/*
 * Realm write transaction that calls ChatActivity.saveMessageInRealm. It passes the key, boolean
 * flag and Message captured at creation, plus the Realm instance that runs the transaction.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.Message;

final class ChatActivityRealmTransaction implements io.realm.Realm.Transaction {
  private final ChatActivity activity;
  private final String key;
  private final boolean flag;
  private final Message message;


  private ChatActivityRealmTransaction(ChatActivity activity, String key, boolean flag, Message message) {
    this.activity = activity;
    this.key = key;
    this.flag = flag;
    this.message = message;
  }

  @Override public void execute(io.realm.Realm realm) {
    // Writes must go through the realm argument, because that instance holds the open write
    // transaction, which runs on a background thread when started asynchronously.
    activity.saveMessageInRealm(key, flag, message, realm);
  }

  public static io.realm.Realm.Transaction create(ChatActivity activity, String key, boolean flag,
      Message message) {
    return new ChatActivityRealmTransaction(activity, key, flag, message);
  }
}
