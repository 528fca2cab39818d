/*
 * Dialog button listener that binds a ChatActivity and one Message at creation. A click calls the
 * activity's onResendConfirmed with that message, the dialog and the pressed button index, so the
 * activity knows which message the dialog was shown for.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import io.galmevo.apps.dating.data.model.realm.Message;

final class ChatActivityDeleteMessageListener implements DialogInterface.OnClickListener {
  private final ChatActivity activity;
  private final Message message;


  private ChatActivityDeleteMessageListener(ChatActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onResendConfirmed(message, dialog, which);
  }

  public static DialogInterface.OnClickListener create(ChatActivity activity, Message message) {
    return new ChatActivityDeleteMessageListener(activity, message);
  }
}
