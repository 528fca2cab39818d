/*
 * Success callback for a Realm async transaction. After the write commits, it calls
 * ChatActivity.onMessagePersisted with the key and Message captured at creation. The Message
 * handed on is the same object given to create; it is not read again from the database.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.Message;

final class ChatActivityRealmCallback2 implements io.realm.Realm.Transaction.OnSuccess {
  private final ChatActivity activity;
  private final String key;
  private final Message message;


  private ChatActivityRealmCallback2(ChatActivity activity, String key, Message message) {
    this.activity = activity;
    this.key = key;
    this.message = message;
  }

  @Override public void onSuccess() {
    activity.onMessagePersisted(key, message);
  }

  public static io.realm.Realm.Transaction.OnSuccess create(ChatActivity activity, String key,
      Message message) {
    return new ChatActivityRealmCallback2(activity, key, message);
  }
}
