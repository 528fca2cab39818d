/*
 * Adapts a permission-dialog button to a static ChatActivity handler: create wraps a
 * PermissionRequest, and each click passes that request with the dialog and button index to
 * ChatActivity.onPermissionCancelled.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class ChatCancelClickListener implements DialogInterface.OnClickListener {

  private final PermissionRequest controller;

  private ChatCancelClickListener(final PermissionRequest controller) {
    this.controller = controller;
  }

  public static DialogInterface.OnClickListener create(final PermissionRequest controller) {
    return new ChatCancelClickListener(controller);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    ChatActivity.onPermissionCancelled(controller, dialog, which);
  }
}
