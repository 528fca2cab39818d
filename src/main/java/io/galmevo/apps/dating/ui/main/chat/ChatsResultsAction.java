package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Action1;

final class ChatsResultsAction implements Action1 {
  private final ChatsFragment fragment;

  private ChatsResultsAction(ChatsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each emission must be a io.realm.RealmResults; it is passed on to onChatsChanged.
   */
  @Override public void call(Object chats) {
    fragment.onChatsChanged((io.realm.RealmResults) chats);
  }

  public static Action1 create(ChatsFragment fragment) {
    return new ChatsResultsAction(fragment);
  }
}
