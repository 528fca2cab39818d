/*
 * Turns a dialog button click into UserDialogFragment.onPermissionAccepted, handing over the
 * PermissionRequest captured by create so that request proceeds; the dialog and button are passed
 * along unused.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

final class PermissionGrantListener implements DialogInterface.OnClickListener {
    private final PermissionRequest listener;

    private PermissionGrantListener(PermissionRequest listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest listener) {
        return new PermissionGrantListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserDialogFragment.onPermissionAccepted(listener, dialog, which);
    }

}
