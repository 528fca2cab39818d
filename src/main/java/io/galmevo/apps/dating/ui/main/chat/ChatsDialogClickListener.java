/*
 * Dialog button listener that keeps a ChatsFragment and a chat id. A click calls
 * fragment.deleteChat with the id, the dialog and the pressed button index, so the fragment acts
 * on the chat chosen when the dialog was built.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatsDialogClickListener implements DialogInterface.OnClickListener {
  private final ChatsFragment fragment;
  private final long chatId;


  private ChatsDialogClickListener(ChatsFragment fragment, long chatId) {
    this.fragment = fragment;
    this.chatId = chatId;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.deleteChat(chatId, dialog, which);
  }

  public static DialogInterface.OnClickListener create(ChatsFragment fragment, long chatId) {
    return new ChatsDialogClickListener(fragment, chatId);
  }
}
