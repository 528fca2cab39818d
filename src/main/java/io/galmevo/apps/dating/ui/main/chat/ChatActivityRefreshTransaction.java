package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRefreshTransaction implements io.realm.ae {
  private final ChatActivity activity;


  private ChatActivityRefreshTransaction(ChatActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs the activity's toggleStarredInRealm with the given realm; no other state is captured.
   */
  @Override public void a(io.realm.ad realm) {
    activity.toggleStarredInRealm(realm);
  }

  public static io.realm.ae create(ChatActivity activity) {
    return new ChatActivityRefreshTransaction(activity);
  }
}
