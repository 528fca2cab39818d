package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

import d.a.b_2;

/**
 * A dialog button listener that forwards clicks to UserDialogFragment.onPermissionRejected with
 * the callback captured at creation.
 */
final class PermissionDenyListener implements DialogInterface.OnClickListener {
    private final b_2 listener;

    private PermissionDenyListener(b_2 listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(b_2 listener) {
        return new PermissionDenyListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserDialogFragment.onPermissionRejected(listener, dialog, which);
    }
}
