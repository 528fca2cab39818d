/*
 * Realm write transaction that passes its chat id and the transaction's Realm to the static
 * ChatsFragment.toggleStarred. It keeps no fragment reference.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatDeleteTransaction implements io.realm.Realm.Transaction {
  private final long chatId;


  private ChatDeleteTransaction(long chatId) {
    this.chatId = chatId;
  }

  @Override public void execute(io.realm.Realm realm) {
    ChatsFragment.toggleStarred(chatId, realm);
  }

  public static io.realm.Realm.Transaction create(long chatId) {
    return new ChatDeleteTransaction(chatId);
  }
}
