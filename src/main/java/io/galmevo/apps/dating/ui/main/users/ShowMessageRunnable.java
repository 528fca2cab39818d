/*
 * Runnable that carries a message string fixed at creation and passes it to
 * UsersFragment.showMessage when run, so the display can be deferred.
 */
package io.galmevo.apps.dating.ui.main.users;

final class ShowMessageRunnable implements Runnable {
  private final UsersFragment fragment;
  private final String message;

  private ShowMessageRunnable(UsersFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  public static Runnable create(UsersFragment fragment, String message) {
    return new ShowMessageRunnable(fragment, message);
  }

  @Override
  public void run() {
    fragment.showMessage(message);
  }
}
