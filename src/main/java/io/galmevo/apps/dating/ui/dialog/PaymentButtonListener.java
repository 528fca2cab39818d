/*
 * View click listener that forwards each click to NewPaymentDialogFragment.onSubmitClicked
 * together with the dialog captured at creation.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PaymentButtonListener implements View.OnClickListener {

    private final NewPaymentDialogFragment fragment;
    /**
     * Captured because View.OnClickListener receives only the clicked view, while onSubmitClicked
     * also takes the dialog.
     */
    private final DialogInterface dialog;

    public static View.OnClickListener create(NewPaymentDialogFragment fragment, DialogInterface dialog) {
        return new PaymentButtonListener(fragment, dialog);
    }

    private PaymentButtonListener(NewPaymentDialogFragment fragment, DialogInterface dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        fragment.onSubmitClicked(dialog, view);
    }
}
