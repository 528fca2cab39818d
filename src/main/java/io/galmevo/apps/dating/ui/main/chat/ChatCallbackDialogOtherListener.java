/*
 * Counterpart to ChatCallbackDialogClickListener. It routes the click to the static
 * ChatActivity.onCallbackDialogOther with the captured PermissionRequest, the dialog and the which
 * index.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class ChatCallbackDialogOtherListener implements DialogInterface.OnClickListener {

    /**
     * Only this request is held, so the listener keeps no activity reachable.
     */
    private final PermissionRequest callback;

    private ChatCallbackDialogOtherListener(PermissionRequest callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest callback) {
        return new ChatCallbackDialogOtherListener(callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatActivity.onCallbackDialogOther(callback, dialog, which);
    }
}
