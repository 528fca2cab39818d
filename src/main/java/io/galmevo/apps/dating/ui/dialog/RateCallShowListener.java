package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

/**
 * Holds the dialog passed at creation and hands it, together with the shown interface, to
 * bindSubmitButton when the dialog appears.
 */
final class RateCallShowListener implements DialogInterface.OnShowListener {

    private final RatePrivateCallDialogFragment fragment;
    private final android.support.v7.a.k dialog;

    public static DialogInterface.OnShowListener create(RatePrivateCallDialogFragment fragment, android.support.v7.a.k dialog) {
        return new RateCallShowListener(fragment, dialog);
    }

    private RateCallShowListener(RatePrivateCallDialogFragment fragment, android.support.v7.a.k dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        fragment.bindSubmitButton(dialog, dialogInterface);
    }
}
