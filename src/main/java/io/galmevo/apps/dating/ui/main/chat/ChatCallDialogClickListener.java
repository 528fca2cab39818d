/*
 * Adapts a dialog click to the activity's onGiftConfirmed, placing the CallInfo captured at
 * creation ahead of the dialog and the which index.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import io.galmevo.apps.dating.ui.call.CallInfo;

final class ChatCallDialogClickListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;
    /**
     * Fixed when create is called, so a different call needs a new listener.
     */
    private final CallInfo call;

    private ChatCallDialogClickListener(ChatActivity activity, CallInfo call) {
        this.activity = activity;
        this.call = call;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity, CallInfo call) {
        return new ChatCallDialogClickListener(activity, call);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onGiftConfirmed(call, dialog, which);
    }
}
