/*
 * Rx callback that stores a list position at creation. For each emitted item it casts the item to
 * a raw List and passes it, with the position, to UsersFragment.usersDataReceived.
 */
package io.galmevo.apps.dating.ui.main.users;

import java.util.List;

import rx.functions.Action1;

final class PositionDataConsumer implements Action1 {
  private final UsersFragment fragment;
  private final int position;

  private PositionDataConsumer(UsersFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static Action1 create(UsersFragment fragment, int position) {
    return new PositionDataConsumer(fragment, position);
  }

  @Override
  public void call(Object users) {
    fragment.usersDataReceived(position, (List)users);
  }
}
