/*
 * Wraps BaseCallFragment.onCallEnded2 as a Runnable so it can run later; the fragment stays
 * strongly referenced until then.
 */
package io.galmevo.apps.dating.ui.call;

final class BaseCallRunnable implements Runnable {
  private final BaseCallFragment fragment;

  private BaseCallRunnable(BaseCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.onCallEnded2();
  }

  public static Runnable create(BaseCallFragment fragment) {
    return new BaseCallRunnable(fragment);
  }
}
