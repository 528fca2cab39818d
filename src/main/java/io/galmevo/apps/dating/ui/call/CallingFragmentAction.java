package io.galmevo.apps.dating.ui.call;

final class CallingFragmentAction implements rx.b.b_2 {
  private final CallingFragment fragment;

  private CallingFragmentAction(CallingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object value) {
    // Each value must be a Long, otherwise the cast throws ClassCastException.
    fragment.placeCall((Long) value);
  }

  public static rx.b.b_2 create(CallingFragment fragment) {
    return new CallingFragmentAction(fragment);
  }
}
