package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import d.a.b_2;

final class ChatCancelClickListener implements DialogInterface.OnClickListener {

  private final b_2 controller;

  private ChatCancelClickListener(final b_2 controller) {
    this.controller = controller;
  }

  public static DialogInterface.OnClickListener create(final b_2 controller) {
    return new ChatCancelClickListener(controller);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    ChatActivity.onPermissionCancelled(controller, dialog, which);
  }
}
