package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

/**
 * Forwards every click, whichever button fired, to onChatDeletedConfirmed, passing the dialog and which
 * index through unchanged.
 */
final class ChatActivityDialogClickListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    private ChatActivityDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatActivityDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onChatDeletedConfirmed(dialog, which);
    }
}
