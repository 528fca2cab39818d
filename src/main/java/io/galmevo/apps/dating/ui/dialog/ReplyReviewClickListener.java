package io.galmevo.apps.dating.ui.dialog;

import android.view.View;

/**
 * A view click supplies only the view, so the dialog is captured at creation and passed to
 * onSubmitClicked.
 */
final class ReplyReviewClickListener implements View.OnClickListener {

    private final ReplyReviewDialogFragment fragment;
    private final android.support.v7.a.k dialog;

    public static View.OnClickListener create(ReplyReviewDialogFragment fragment, android.support.v7.a.k dialog) {
        return new ReplyReviewClickListener(fragment, dialog);
    }

    private ReplyReviewClickListener(ReplyReviewDialogFragment fragment, android.support.v7.a.k dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        fragment.onSubmitClicked(dialog, view);

    }
}
