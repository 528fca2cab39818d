/*
 * Dialog button listener whose every click goes to MessageDialogFragment.onBuyClicked, with the
 * dialog and button index passed on unchanged.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class MessagePositiveListener implements DialogInterface.OnClickListener {

    /**
     * Held strongly, so the fragment stays reachable as long as the dialog keeps this listener.
     */
    private final MessageDialogFragment fragment;

    public static DialogInterface.OnClickListener create(MessageDialogFragment fragment) {
        return new MessagePositiveListener(fragment);
    }

    private MessagePositiveListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        fragment.onBuyClicked(dialogInterface, which);
    }
}
