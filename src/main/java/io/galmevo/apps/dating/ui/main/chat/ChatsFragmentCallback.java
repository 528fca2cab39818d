package io.galmevo.apps.dating.ui.main.chat;

final class ChatsFragmentCallback implements io.realm.ag {
  private final ChatsFragment fragment;
  private final long chatId;


  private ChatsFragmentCallback(ChatsFragment fragment, long chatId) {
    this.fragment = fragment;
    this.chatId = chatId;
  }

  /**
   * Calls cleanChat on the fragment for the chat id captured at creation.
   */
  @Override public void a() {
    fragment.cleanChat(chatId);
  }

  public static io.realm.ag create(ChatsFragment fragment, long chatId) {
    return new ChatsFragmentCallback(fragment, chatId);
  }
}
