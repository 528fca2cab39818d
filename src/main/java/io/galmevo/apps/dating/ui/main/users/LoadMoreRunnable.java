/*
 * Runnable wrapper so that UsersFragment.showRefreshing can be handed to anything that accepts a
 * Runnable.
 */
package io.galmevo.apps.dating.ui.main.users;

final class LoadMoreRunnable implements Runnable {
  private final UsersFragment fragment;

  private LoadMoreRunnable(UsersFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(UsersFragment fragment) {
    return new LoadMoreRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.showRefreshing();
  }
}
