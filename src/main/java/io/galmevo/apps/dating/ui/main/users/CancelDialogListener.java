/*
 * Dialog button adapter that passes a click, with its dialog and button index, to the static
 * UsersFragment.onPermissionGranted, together with the permission request captured at creation.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  private final PermissionRequest target;

  private CancelDialogListener(PermissionRequest target) {
    this.target = target;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest target) {
    return new CancelDialogListener(target);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    UsersFragment.onPermissionGranted(target, dialog, which);
  }
}
