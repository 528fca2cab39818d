/*
 * Shows a dialog for writing a text reply to a call review and passes it to a ConfirmCallbackAlt
 * on submit. The call id travels through the arguments from newInstance to onCreate.
 * onCreateDialog binds the views, adds a text watcher and rewires the submit button after show, so
 * a failed length check keeps the dialog open. Only content and callId are set on the
 * ReviewRequest.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.net.rpc.call.proto.ReviewRequest;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.ui.main.profile.CallReviewItemView;

public class ReplyReviewDialogFragment extends AlertDialogFragment {

    @Bind(R.id.review_item_view)
    CallReviewItemView reviewItemView;

    @Bind(R.id.content_input)
    EditText contentInput;

    @Bind(R.id.content_counter)
    TextView counterText;

    private String callId;

    private ConfirmCallbackAlt replyListener;

    public static ReplyReviewDialogFragment newInstance(String callId) {
        ReplyReviewDialogFragment fragment = new ReplyReviewDialogFragment();
        Bundle args = new Bundle();
        args.putString("call.id", callId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_App_AlertDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.rate_dialog_fragment, null);
        ButterKnife.bind(this, view);
        contentInput.addTextChangedListener(new ReplyTextWatcher(this));
        builder.setView(view)
                .setTitle(R.string.rate_this_call)
                .setPositiveButton(R.string.submit, null)
                .setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.create();
        // Runs once the buttons exist; the override bypasses the builder's auto-dismiss.
        dialog.setOnShowListener(dialogInterface -> bindSubmitButton(dialog, dialogInterface));
        return dialog;
    }

    void bindSubmitButton(AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onSubmitClicked(dialog, view));
    }

    void onSubmitClicked(AlertDialog dialog, View view) {
        // Replies are capped at 350 characters; 351 or more shows an error and nothing is sent.
        if (contentInput.getText().length() > 350) {
            contentInput.setError(getString(R.string.review_too_long));
        } else {
            ReviewRequest review = new ReviewRequest();
            review.content = contentInput.getText().toString();
            review.callId = callId;

            if (replyListener != null) {
                // The callback gets the dialog and decides whether to dismiss it. With no
                // listener, nothing happens.
                replyListener.onConfirm(dialog, review);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the rating dialog there is no saved-state fallback, so callId stays null when no
        // arguments were set.
        if (getArguments() != null)
            callId = getArguments().getString("call.id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so they must not be used after this.
        ButterKnife.unbind(this);
    }

    public void setReplyListener(ConfirmCallbackAlt replyListener) {
        this.replyListener = replyListener;
    }

}
