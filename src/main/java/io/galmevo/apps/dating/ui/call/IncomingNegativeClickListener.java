package io.galmevo.apps.dating.ui.call;

import android.content.DialogInterface;

/**
 * The listener is bound when created and passed, with the dialog and button index, to
 * onPermissionAccepted.
 */
final class IncomingNegativeClickListener implements DialogInterface.OnClickListener {
  private final d.a.b_2 listener;

  private IncomingNegativeClickListener(d.a.b_2 listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    IncomingCallFragment.onPermissionAccepted(listener, dialog, which);
  }

  public static DialogInterface.OnClickListener create(d.a.b_2 listener) {
    return new IncomingNegativeClickListener(listener);
  }
}
