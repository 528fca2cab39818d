/*
 * RxJava action that passes each emitted value to CallingFragment.placeCall; a value that is not a
 * Long throws ClassCastException at the cast.
 */
package io.galmevo.apps.dating.ui.call;

import rx.functions.Action1;

final class CallingFragmentAction implements Action1 {
  private final CallingFragment fragment;

  private CallingFragmentAction(CallingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object value) {
    fragment.placeCall((Long) value);
  }

  public static Action1 create(CallingFragment fragment) {
    return new CallingFragmentAction(fragment);
  }
}
