package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Func1;

/**
 * The argument must be a io.realm.Realm. The result comes from isMuted for the captured user.
 */
final class MutedUserFunction implements Func1 {

  private final User user;

  private MutedUserFunction(User user) {
    this.user = user;
  }

  public static Func1 create(User user) {
    return new MutedUserFunction(user);
  }

  @Override
  public Object call(Object o) {
    return ProfileItemsAdapter.isMuted(user, (io.realm.Realm) o);
  }
}
