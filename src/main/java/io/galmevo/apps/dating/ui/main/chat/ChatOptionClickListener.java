/*
 * Adapts a permission-dialog option to a static ChatActivity handler: create wraps a
 * PermissionRequest, and each selection passes that request with the dialog and chosen index to
 * ChatActivity.onPermissionOptionSelected.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class ChatOptionClickListener implements DialogInterface.OnClickListener {

  private final PermissionRequest controller;

  private ChatOptionClickListener(final PermissionRequest controller) {
    this.controller = controller;
  }

  public static DialogInterface.OnClickListener create(final PermissionRequest controller) {
    return new ChatOptionClickListener(controller);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    ChatActivity.onPermissionOptionSelected(controller, dialog, which);
  }
}
