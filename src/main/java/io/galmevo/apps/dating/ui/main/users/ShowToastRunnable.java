/*
 * Runnable that carries a message string fixed at creation and passes it to
 * UsersFragment.showToast when run, so the toast can be deferred.
 */
package io.galmevo.apps.dating.ui.main.users;

final class ShowToastRunnable implements Runnable {
  private final UsersFragment fragment;
  private final String message;

  private ShowToastRunnable(UsersFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  public static Runnable create(UsersFragment fragment, String message) {
    return new ShowToastRunnable(fragment, message);
  }

  @Override
  public void run() {
    fragment.showToast(message);
  }
}
