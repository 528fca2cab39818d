/*
 * Show listener that calls NewPaymentDialogFragment.bindPositiveButton once the dialog is shown.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class PaymentShowListener implements DialogInterface.OnShowListener {

    private final NewPaymentDialogFragment fragment;

    public static DialogInterface.OnShowListener create(NewPaymentDialogFragment fragment) {
        return new PaymentShowListener(fragment);
    }

    private PaymentShowListener(NewPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * OnShowListener runs after the dialog is on screen, when its views, buttons included, already
     * exist.
     */
    @Override
    public void onShow(final DialogInterface dialogInterface) {
        fragment.bindPositiveButton(dialogInterface);
    }
}
