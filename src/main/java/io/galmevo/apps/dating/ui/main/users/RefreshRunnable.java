/*
 * Runnable wrapper so that UsersFragment.showUsersList can be handed to anything that accepts a
 * Runnable.
 */
package io.galmevo.apps.dating.ui.main.users;

final class RefreshRunnable implements Runnable {
  private final UsersFragment fragment;

  private RefreshRunnable(UsersFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(UsersFragment fragment) {
    return new RefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.showUsersList();
  }
}
