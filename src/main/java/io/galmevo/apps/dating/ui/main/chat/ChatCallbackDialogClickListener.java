/*
 * Routes a dialog click to the static ChatActivity.onCallbackDialogClick, together with the
 * PermissionRequest captured at creation. Only the request is held, not any activity.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class ChatCallbackDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The pending permission request that the static handler receives on each click.
     */
    private final PermissionRequest callback;

    private ChatCallbackDialogClickListener(PermissionRequest callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest callback) {
        return new ChatCallbackDialogClickListener(callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatActivity.onCallbackDialogClick(callback, dialog, which);
    }
}
