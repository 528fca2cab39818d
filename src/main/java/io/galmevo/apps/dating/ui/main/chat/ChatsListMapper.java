package io.galmevo.apps.dating.ui.main.chat;

final class ChatsListMapper implements rx.b.g {
  private static final ChatsListMapper INSTANCE = new ChatsListMapper();


  private ChatsListMapper() {
  }

  public static rx.b.g getInstance() {
    return INSTANCE;
  }

  /**
   * Input must be io.realm.az; other types throw ClassCastException.
   */
  @Override public Object call(Object realmResults) {
    return ((io.realm.az) realmResults).e();
  }
}
