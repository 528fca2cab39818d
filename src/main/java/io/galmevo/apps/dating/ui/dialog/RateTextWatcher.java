package io.galmevo.apps.dating.ui.dialog;

import android.widget.TextView;

/** The review counter of the rating dialog, as "typed/500". */
final class RateTextWatcher extends CounterTextWatcher {

  private static final int MAX_LENGTH = 500;

  private final RatePrivateCallDialogFragment fragment;

  RateTextWatcher(RatePrivateCallDialogFragment fragment) {
    super(MAX_LENGTH);
    this.fragment = fragment;
  }

  @Override
  TextView counterText() {
    return fragment.counterText;
  }
}
