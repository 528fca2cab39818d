/*
 * Forwards a successful Realm transaction to the chat screen: when the transaction commits,
 * onSuccess asks the given ChatActivity to refresh its star menu, so the menu reflects the
 * committed data.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

final class ChatActivityCallback implements Realm.Transaction.OnSuccess {

  private final ChatActivity activity;

  private ChatActivityCallback(final ChatActivity activity) {
    this.activity = activity;
  }

  public static Realm.Transaction.OnSuccess create(final ChatActivity activity) {
    return new ChatActivityCallback(activity);
  }

  @Override
  public void onSuccess() {
    activity.refreshStarMenu();
  }
}
