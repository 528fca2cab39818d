/*
 * Turns a dialog button click into UserDialogFragment.onPermissionRejected, handing over the
 * PermissionRequest captured by create so that request is cancelled; the dialog and button are
 * passed along unused.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class PermissionDenyListener implements DialogInterface.OnClickListener {
    private final PermissionRequest listener;

    private PermissionDenyListener(PermissionRequest listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest listener) {
        return new PermissionDenyListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserDialogFragment.onPermissionRejected(listener, dialog, which);
    }
}
