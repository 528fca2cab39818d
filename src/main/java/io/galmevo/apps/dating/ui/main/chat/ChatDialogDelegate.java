/*
 * Dialog button listener holding a PermissionsDispatcher PermissionRequest. A click calls the
 * static ChatActivity.onCallPermissionConfirmed with that request, the dialog and the button
 * index, so the activity can act on the pending request.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;
import permissions.dispatcher.PermissionRequest;

final class ChatDialogDelegate implements DialogInterface.OnClickListener {
  private final PermissionRequest listener;

  private ChatDialogDelegate(PermissionRequest listener) {
    this.listener = listener;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    ChatActivity.onCallPermissionConfirmed(listener, dialog, which);
  }

  public static DialogInterface.OnClickListener create(PermissionRequest listener) {
    return new ChatDialogDelegate(listener);
  }
}
