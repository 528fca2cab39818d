/*
 * Dialog button listener bound to one EditProfileActivity that forwards the dialog and the pressed
 * button to the activity's onDeleteLocationConfirm.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class EditProfileConfirmListener implements DialogInterface.OnClickListener {
  private final EditProfileActivity activity;

  private EditProfileConfirmListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
    return new EditProfileConfirmListener(activity);
  }

  @java.lang.Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onDeleteLocationConfirm(dialog, which);
  }
}
