/*
 * Turns a dialog button click into SetupProfileActivity.skipLocationAndSubmit, passing the dialog
 * and the clicked button index through unchanged.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class ProfileDialogNeutralListener implements DialogInterface.OnClickListener {
  private final SetupProfileActivity activity;

  private ProfileDialogNeutralListener(SetupProfileActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to bind a listener to an activity.
   */
  public static DialogInterface.OnClickListener create(SetupProfileActivity activity) {
    return new ProfileDialogNeutralListener(activity);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    activity.skipLocationAndSubmit(di, i);
  }
}
