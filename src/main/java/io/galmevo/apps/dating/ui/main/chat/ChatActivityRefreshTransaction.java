/*
 * Realm write transaction that carries only the activity. execute hands its Realm instance to
 * ChatActivity.toggleStarredInRealm, which decides what to change.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRefreshTransaction implements io.realm.Realm.Transaction {
  private final ChatActivity activity;


  private ChatActivityRefreshTransaction(ChatActivity activity) {
    this.activity = activity;
  }

  @Override public void execute(io.realm.Realm realm) {
    activity.toggleStarredInRealm(realm);
  }

  public static io.realm.Realm.Transaction create(ChatActivity activity) {
    return new ChatActivityRefreshTransaction(activity);
  }
}
