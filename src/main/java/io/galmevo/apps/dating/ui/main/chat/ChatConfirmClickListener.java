package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import d.a.b_2;

final class ChatConfirmClickListener implements DialogInterface.OnClickListener {

  private final b_2 controller;

  private ChatConfirmClickListener(final b_2 controller) {
    this.controller = controller;
  }

  public static DialogInterface.OnClickListener create(final b_2 controller) {
    return new ChatConfirmClickListener(controller);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    ChatActivity.onPermissionConfirmed(controller, dialog, which);
  }
}
