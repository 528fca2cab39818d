/*
 * Dialog button listener forwarding every click, with its dialog and button index, to
 * NewPaymentDialogFragment.onDeleteClicked.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class PaymentClickListener implements DialogInterface.OnClickListener {

    /**
     * Strong reference kept for as long as the dialog holds this listener.
     */
    private final NewPaymentDialogFragment fragment;

    public static DialogInterface.OnClickListener create(NewPaymentDialogFragment fragment) {
        return new PaymentClickListener(fragment);
    }

    private PaymentClickListener(NewPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        fragment.onDeleteClicked(dialogInterface, which);
    }
}
