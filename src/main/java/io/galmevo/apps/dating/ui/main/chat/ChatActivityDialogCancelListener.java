/*
 * Adapts a dialog click to the activity's onDialogCancelled, forwarding the dialog and the which
 * index unchanged.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatActivityDialogCancelListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    private ChatActivityDialogCancelListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatActivityDialogCancelListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No check of which is made here, so any button given this listener reaches the same
        // method.
        activity.onDialogCancelled(dialog, which);
    }
}
