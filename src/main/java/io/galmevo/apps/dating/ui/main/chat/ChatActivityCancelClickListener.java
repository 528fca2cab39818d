/*
 * Adapts a dialog button click to the activity's onDeleteChatConfirmed, passing the dialog and the
 * which index through unchanged.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatActivityCancelClickListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    private ChatActivityCancelClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatActivityCancelClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is not inspected here, so every button wired to this listener takes the
        // same path.
        activity.onDeleteChatConfirmed(dialog, which);
    }
}
