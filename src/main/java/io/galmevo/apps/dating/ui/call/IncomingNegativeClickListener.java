/*
 * Dialog button listener that passes the PermissionRequest captured at creation, the dialog and
 * the clicked button index to IncomingCallFragment.onPermissionAccepted, which decides what
 * happens to the request.
 */
package io.galmevo.apps.dating.ui.call;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

final class IncomingNegativeClickListener implements DialogInterface.OnClickListener {
  private final PermissionRequest listener;

  private IncomingNegativeClickListener(PermissionRequest listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    IncomingCallFragment.onPermissionAccepted(listener, dialog, which);
  }

  public static DialogInterface.OnClickListener create(PermissionRequest listener) {
    return new IncomingNegativeClickListener(listener);
  }
}
