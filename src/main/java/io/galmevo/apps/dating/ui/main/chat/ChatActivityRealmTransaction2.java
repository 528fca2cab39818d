package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRealmTransaction2 implements io.realm.ae {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityRealmTransaction2(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  /**
   * Calls markMessageFailed with the captured key and the realm passed to this transaction.
   */
  @Override public void a(io.realm.ad realm) {
    activity.markMessageFailed(key, realm);
  }

  public static io.realm.ae create(ChatActivity activity, String key) {
    return new ChatActivityRealmTransaction2(activity, key);
  }
}
