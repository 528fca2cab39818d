/*
 * Turns a dialog click into a call to the activity's onNegativeClicked, with the dialog and which
 * index passed as received.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

final class ChatActivityNegativeClickListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    private ChatActivityNegativeClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatActivityNegativeClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not examined, so attaching this listener to several buttons sends
        // them all here.
        activity.onNegativeClicked(dialog, which);
    }
}
