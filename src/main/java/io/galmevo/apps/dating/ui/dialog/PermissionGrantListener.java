package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

import d.a.b_2;

/**
 * A dialog button listener that forwards clicks to UserDialogFragment.onPermissionAccepted with
 * the callback captured at creation.
 */
final class PermissionGrantListener implements DialogInterface.OnClickListener {
    private final b_2 listener;

    private PermissionGrantListener(b_2 listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(b_2 listener) {
        return new PermissionGrantListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserDialogFragment.onPermissionAccepted(listener, dialog, which);
    }

}
