/*
 * Dialog click listener that forwards the clicked dialog, the button index and one captured
 * permission request to the static UserProfileActivity.declineCallPermission; each instance is
 * bound to a single request.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {

  private final PermissionRequest callback;

  private CancelDialogClickListener(PermissionRequest callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest callback) {
    return new CancelDialogClickListener(callback);
  }

  @Override
  public void onClick(android.content.DialogInterface dialogInterface, int i) {
    UserProfileActivity.declineCallPermission(callback, dialogInterface, i);
  }
}
