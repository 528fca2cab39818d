/*
 * Counts reply text against a 350 character limit, using the reply dialog's counter view.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.widget.TextView;

/** The counter of the reply dialog, as "typed/350". */
final class ReplyTextWatcher extends CounterTextWatcher {

  /**
   * With 351 characters the counter reads "351/350" in red.
   */
  private static final int MAX_LENGTH = 350;

  private final ReplyReviewDialogFragment fragment;

  ReplyTextWatcher(ReplyReviewDialogFragment fragment) {
    super(MAX_LENGTH);
    this.fragment = fragment;
  }

  @Override
  TextView counterText() {
    // Null once the dialog is unbound; the base class then skips the update.
    return fragment.counterText;
  }
}
