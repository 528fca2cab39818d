/*
 * Show listener that calls ReplyReviewDialogFragment.bindSubmitButton once the dialog is shown.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class ReplyReviewShowListener implements DialogInterface.OnShowListener {

    private final ReplyReviewDialogFragment fragment;
    /**
     * Passed alongside the DialogInterface from onShow, giving the fragment the typed AlertDialog
     * without a cast.
     */
    private final AlertDialog dialog;

    public static DialogInterface.OnShowListener create(ReplyReviewDialogFragment fragment, AlertDialog dialog) {
        return new ReplyReviewShowListener(fragment, dialog);
    }

    private ReplyReviewShowListener(ReplyReviewDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        fragment.bindSubmitButton(dialog, dialogInterface);
    }
}
