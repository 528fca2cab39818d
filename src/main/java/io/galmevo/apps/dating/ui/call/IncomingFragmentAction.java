package io.galmevo.apps.dating.ui.call;

final class IncomingFragmentAction implements rx.b.b_2 {
  private final IncomingCallFragment fragment;

  private IncomingFragmentAction(IncomingCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object value) {
    // Each value must be a Long, otherwise the cast throws ClassCastException.
    fragment.onTimeout((Long) value);
  }

  public static rx.b.b_2 create(IncomingCallFragment fragment) {
    return new IncomingFragmentAction(fragment);
  }
}
