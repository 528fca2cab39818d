/*
 * Dialog button listener that keeps only the activity passed to create. Each click, with the
 * dialog and the pressed button index, is forwarded to ChatActivity.onOpenCallPermission.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatActivityDialogListener1 implements DialogInterface.OnClickListener {
  private final ChatActivity activity;


  private ChatActivityDialogListener1(ChatActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onOpenCallPermission(dialog, which);
  }

  public static DialogInterface.OnClickListener create(ChatActivity activity) {
    return new ChatActivityDialogListener1(activity);
  }
}
