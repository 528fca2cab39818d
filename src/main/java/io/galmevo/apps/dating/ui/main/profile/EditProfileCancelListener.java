/*
 * Dialog button listener bound to one EditProfileActivity that forwards the dialog and the pressed
 * button to the activity's noOp method.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class EditProfileCancelListener implements DialogInterface.OnClickListener {
  private final EditProfileActivity activity;

  private EditProfileCancelListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(EditProfileActivity activity) {
    return new EditProfileCancelListener(activity);
  }

  @java.lang.Override
  public void onClick(DialogInterface dialog, int which) {
    activity.noOp(dialog, which);
  }
}
