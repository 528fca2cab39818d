/*
 * RxJava action that forwards each emitted value to IncomingCallFragment.onTimeout; a value that
 * is not a Long throws ClassCastException at the cast.
 */
package io.galmevo.apps.dating.ui.call;

import rx.functions.Action1;

final class IncomingFragmentAction implements Action1 {
  private final IncomingCallFragment fragment;

  private IncomingFragmentAction(IncomingCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object value) {
    fragment.onTimeout((Long) value);
  }

  public static Action1 create(IncomingCallFragment fragment) {
    return new IncomingFragmentAction(fragment);
  }
}
