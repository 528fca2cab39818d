package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

import d.a.b_2;

/**
 * Holds only the rationale. A click goes to the static onGalleryRationaleCancel with the dialog
 * and button index.
 */
final class RationaleDismissListener implements DialogInterface.OnClickListener {
  private final b_2 rationale;

  private RationaleDismissListener(b_2 rationale) {
    this.rationale = rationale;
  }

  public static DialogInterface.OnClickListener create(b_2 rationale) {
    return new RationaleDismissListener(rationale);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    SetupProfileActivity.onGalleryRationaleCancel(rationale, di, i);
  }
}
