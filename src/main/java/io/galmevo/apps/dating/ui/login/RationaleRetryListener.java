/*
 * Turns a dialog click into the static SetupProfileActivity.onGalleryRationaleContinue, passing
 * the stored PermissionRequest with the dialog and button index. The listener itself holds no
 * activity reference.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class RationaleRetryListener implements DialogInterface.OnClickListener {
  private final PermissionRequest rationale;

  private RationaleRetryListener(PermissionRequest rationale) {
    this.rationale = rationale;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest rationale) {
    return new RationaleRetryListener(rationale);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    // Static call, so the PermissionRequest is the only state it carries.
    SetupProfileActivity.onGalleryRationaleContinue(rationale, di, i);
  }
}
