/*
 * Dialog click listener that passes the clicked dialog, the button index and one captured
 * permission request to the static UserProfileActivity.acceptCallPermission; each instance serves
 * one request.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

  private final PermissionRequest callback;

  private ConfirmDialogClickListener(PermissionRequest callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest callback) {
    return new ConfirmDialogClickListener(callback);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    UserProfileActivity.acceptCallPermission(callback, dialogInterface, i);
  }
}
