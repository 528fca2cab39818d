/*
 * Dialog button listener whose every click goes to MessageDialogFragment.onBuyConfirmed, with the
 * dialog and button index passed on unchanged.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class MessageNegativeListener implements DialogInterface.OnClickListener {

    /**
     * Held strongly, so the fragment stays reachable as long as the dialog keeps this listener.
     */
    private final MessageDialogFragment fragment;

    public static DialogInterface.OnClickListener create(MessageDialogFragment fragment) {
        return new MessageNegativeListener(fragment);
    }

    private MessageNegativeListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        fragment.onBuyConfirmed(dialogInterface, which);
    }
}
