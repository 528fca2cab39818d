/*
 * Shared, stateless RxJava function that maps a RealmResults to its isLoaded flag as a Boolean,
 * which fits operators such as filter that need a Func1 returning Boolean.
 */
package io.galmevo.apps.dating.ui.main.chat;

import rx.functions.Func1;

final class ChatsListMapper implements Func1 {
  private static final ChatsListMapper INSTANCE = new ChatsListMapper();


  private ChatsListMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  /**
   * Input must be io.realm.RealmResults; other types throw ClassCastException.
   */
  @Override public Object call(Object realmResults) {
    return ((io.realm.RealmResults) realmResults).isLoaded();
  }
}
