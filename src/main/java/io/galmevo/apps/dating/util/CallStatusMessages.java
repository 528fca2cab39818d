package io.galmevo.apps.dating.util;

import io.galmevo.apps.dating.R;

/**
 * The text of a call's outcome code, as a call message stores it in its content (see
 * Message): a positive value is a call that took place, 0 one still ringing, and the negative
 * codes how it ended without being taken.
 */
public final class CallStatusMessages {

  private CallStatusMessages() {
  }

  public static int getCallStatusMessage(int status) {
    if (status > 0) {
      return R.string.call;
    }
    switch (status) {
      case 0:
        return R.string.calling;
      case -1:
        return R.string.missed_call;
      case -2:
        return R.string.call_cancelled;
      case -3:
        return R.string.no_answer;
      case -4:
        return R.string.line_is_busy;
      case -5:
        return R.string.call_rejected;
      default:
        return R.string.unknown;
    }
  }
}
