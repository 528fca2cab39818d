package io.galmevo.apps.dating.ui.main.chat;

final class ChatsUpdateTransaction implements io.realm.ae {
  private final long chatId;


  private ChatsUpdateTransaction(long chatId) {
    this.chatId = chatId;
  }

  /**
   * Runs ChatsFragment.markDeleted for the captured chat id with the given realm.
   */
  @Override public void a(io.realm.ad realm) {
    ChatsFragment.markDeleted(chatId, realm);
  }

  public static io.realm.ae create(long chatId) {
    return new ChatsUpdateTransaction(chatId);
  }
}
