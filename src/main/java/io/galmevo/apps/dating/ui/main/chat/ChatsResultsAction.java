package io.galmevo.apps.dating.ui.main.chat;

final class ChatsResultsAction implements rx.b.b_2 {
  private final ChatsFragment fragment;

  private ChatsResultsAction(ChatsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each emission must be an io.realm.az; it is passed on to onChatsChanged.
   */
  @Override public void call(Object chats) {
    fragment.onChatsChanged((io.realm.az) chats);
  }

  public static rx.b.b_2 create(ChatsFragment fragment) {
    return new ChatsResultsAction(fragment);
  }
}
