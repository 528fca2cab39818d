package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import d.a.b_2;

final class ChatOptionClickListener implements DialogInterface.OnClickListener {

  private final b_2 controller;

  private ChatOptionClickListener(final b_2 controller) {
    this.controller = controller;
  }

  public static DialogInterface.OnClickListener create(final b_2 controller) {
    return new ChatOptionClickListener(controller);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    ChatActivity.onPermissionOptionSelected(controller, dialog, which);
  }
}
