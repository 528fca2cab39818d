/*
 * View click listener that forwards each click to ReplyReviewDialogFragment.onSubmitClicked with
 * the AlertDialog captured at creation.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;
import android.support.v7.app.AlertDialog;

final class ReplyReviewClickListener implements View.OnClickListener {

    private final ReplyReviewDialogFragment fragment;
    /**
     * Captured because View.OnClickListener gets only the view, while onSubmitClicked also takes
     * the dialog.
     */
    private final AlertDialog dialog;

    public static View.OnClickListener create(ReplyReviewDialogFragment fragment, AlertDialog dialog) {
        return new ReplyReviewClickListener(fragment, dialog);
    }

    private ReplyReviewClickListener(ReplyReviewDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        fragment.onSubmitClicked(dialog, view);

    }
}
