/*
 * Dialog button listener tied to one CallInfo: the fragment, the captured session, the dialog and
 * the button index all go to PrivateCallFragment.confirmSendGift.
 */
package io.galmevo.apps.dating.ui.call;

import android.content.DialogInterface;

final class PrivateCallDialogClickListener implements DialogInterface.OnClickListener {
  private final PrivateCallFragment fragment;
  /**
   * The session given to create is used, not one looked up at click time.
   */
  private final CallInfo callSession;

  private PrivateCallDialogClickListener(PrivateCallFragment fragment, CallInfo callSession) {
    this.fragment = fragment;
    this.callSession = callSession;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.confirmSendGift(callSession, dialog, which);
  }

  public static DialogInterface.OnClickListener create(PrivateCallFragment fragment, CallInfo callSession) {
    return new PrivateCallDialogClickListener(fragment, callSession);
  }
}
