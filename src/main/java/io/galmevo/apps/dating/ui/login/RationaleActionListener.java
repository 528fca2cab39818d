package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

import d.a.b_2;

/**
 * Holds only the rationale, not the activity. A click goes to a static handler on
 * SetupProfileActivity.
 */
final class RationaleActionListener implements DialogInterface.OnClickListener {
  private final b_2 rationale;

  private RationaleActionListener(b_2 rationale) {
    this.rationale = rationale;
  }

  public static DialogInterface.OnClickListener create(b_2 rationale) {
    return new RationaleActionListener(rationale);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    SetupProfileActivity.onCameraRationaleContinue(rationale, di, i);
  }
}
