package io.galmevo.apps.dating.ui.dialog;

import android.view.View;

/**
 * A view click supplies only the view, so the dialog is captured at creation and passed with it to
 * onSubmitClicked.
 */
final class RateCallClickListener implements View.OnClickListener {

    private final RatePrivateCallDialogFragment fragment;
    private final android.support.v7.a.k dialog;

    public static View.OnClickListener create(RatePrivateCallDialogFragment fragment, android.support.v7.a.k dialog) {
        return new RateCallClickListener(fragment, dialog);
    }

    private RateCallClickListener(RatePrivateCallDialogFragment fragment, android.support.v7.a.k dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        fragment.onSubmitClicked(dialog, view);
    }
}
