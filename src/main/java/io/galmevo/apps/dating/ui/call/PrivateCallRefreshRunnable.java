/*
 * Runnable that calls PrivateCallFragment.createLocalParams each time it runs, so one instance can
 * be run more than once.
 */
package io.galmevo.apps.dating.ui.call;

final class PrivateCallRefreshRunnable implements Runnable {
  private final PrivateCallFragment fragment;

  private PrivateCallRefreshRunnable(PrivateCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.createLocalParams();
  }

  public static Runnable create(PrivateCallFragment fragment) {
    return new PrivateCallRefreshRunnable(fragment);
  }
}
