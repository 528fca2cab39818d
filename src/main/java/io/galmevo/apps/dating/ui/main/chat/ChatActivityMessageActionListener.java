/*
 * Dialog button listener that captures a ChatActivity and one Message at creation. A click calls
 * onDeleteMessageConfirmed with that message, the dialog and the button index, so the activity
 * acts on the message the dialog was built for.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import io.galmevo.apps.dating.data.model.realm.Message;

final class ChatActivityMessageActionListener implements DialogInterface.OnClickListener {
  private final ChatActivity activity;
  private final Message message;


  private ChatActivityMessageActionListener(ChatActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onDeleteMessageConfirmed(message, dialog, which);
  }

  public static DialogInterface.OnClickListener create(ChatActivity activity, Message message) {
    return new ChatActivityMessageActionListener(activity, message);
  }
}
