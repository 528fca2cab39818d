package io.galmevo.apps.dating.ui.main.chat;

final class ChatDeleteTransaction implements io.realm.ae {
  private final long chatId;


  private ChatDeleteTransaction(long chatId) {
    this.chatId = chatId;
  }

  /**
   * Runs ChatsFragment.toggleStarred for the captured chat id with the given realm.
   */
  @Override public void a(io.realm.ad realm) {
    ChatsFragment.toggleStarred(chatId, realm);
  }

  public static io.realm.ae create(long chatId) {
    return new ChatDeleteTransaction(chatId);
  }
}
