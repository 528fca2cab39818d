/*
 * Turns a dialog button click into SetupProfileActivity.openAppSettings, passing the dialog and
 * the clicked button index through unchanged.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
  private final SetupProfileActivity activity;

  private ProfileDialogClickListener(SetupProfileActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to bind a listener to an activity.
   */
  public static DialogInterface.OnClickListener create(SetupProfileActivity activity) {
    return new ProfileDialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface di, int i) {
    activity.openAppSettings(di, i);
  }
}
