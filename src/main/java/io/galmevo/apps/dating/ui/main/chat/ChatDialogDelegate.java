package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatDialogDelegate implements DialogInterface.OnClickListener {
  private final d.a.b_2 listener;

  private ChatDialogDelegate(d.a.b_2 listener) {
    this.listener = listener;
  }

  /**
   * Routes the button press to the static ChatActivity.onCallPermissionConfirmed, along with the
   * listener captured at creation.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    ChatActivity.onCallPermissionConfirmed(listener, dialog, which);
  }

  public static DialogInterface.OnClickListener create(d.a.b_2 listener) {
    return new ChatDialogDelegate(listener);
  }
}
