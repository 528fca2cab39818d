/*
 * Realm write transaction that passes its chat id and the transaction's Realm to the static
 * ChatsFragment.markDeleted. It keeps no fragment reference.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatsUpdateTransaction implements io.realm.Realm.Transaction {
  private final long chatId;


  private ChatsUpdateTransaction(long chatId) {
    this.chatId = chatId;
  }

  @Override public void execute(io.realm.Realm realm) {
    ChatsFragment.markDeleted(chatId, realm);
  }

  public static io.realm.Realm.Transaction create(long chatId) {
    return new ChatsUpdateTransaction(chatId);
  }
}
