/*
 * Realm async-transaction success callback that calls ChatsFragment.cleanChat with its chat id
 * after the transaction commits, so that follow-up work sees the written state.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatsFragmentCallback implements io.realm.Realm.Transaction.OnSuccess {
  private final ChatsFragment fragment;
  private final long chatId;


  private ChatsFragmentCallback(ChatsFragment fragment, long chatId) {
    this.fragment = fragment;
    this.chatId = chatId;
  }

  @Override public void onSuccess() {
    fragment.cleanChat(chatId);
  }

  public static io.realm.Realm.Transaction.OnSuccess create(ChatsFragment fragment, long chatId) {
    return new ChatsFragmentCallback(fragment, chatId);
  }
}
