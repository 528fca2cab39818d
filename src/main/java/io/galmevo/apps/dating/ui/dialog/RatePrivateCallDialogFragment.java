/*
 * Shows a dialog for rating a call with stars, an optional text review and an anonymous flag, and
 * passes a ReviewRequest to a ConfirmCallback on submit. newInstance stores the call id in the
 * arguments and onCreate reads it back. onCreateDialog binds the views and presets them, and the
 * submit button checks the text length before building the request. The callback receives the
 * dialog, so closing it is left to the callback.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.net.rpc.call.proto.ReviewRequest;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.util.AppPrefs;

public class RatePrivateCallDialogFragment extends AlertDialogFragment {

    @Bind(R.id.rating)
    RatingBar ratingBar;

    @Bind(R.id.content_input)
    EditText contentInput;

    @Bind(R.id.content_counter)
    TextView counterText;

    @Bind(R.id.anonymous_check)
    CheckBox anonymousCheckBox;

    private String callId;

    private ConfirmCallback ratingListener;

    public static RatePrivateCallDialogFragment newInstance(String callId) {
        RatePrivateCallDialogFragment fragment = new RatePrivateCallDialogFragment();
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
        contentInput.addTextChangedListener(new RateTextWatcher(this));
        // Starts at four stars, and the anonymous box mirrors the stored preference.
        ratingBar.setRating(4);
        anonymousCheckBox.setChecked(AppPrefs.isAnonymous(getContext()));
        builder.setView(view)
                .setTitle(R.string.rate_this_call)
                .setPositiveButton(R.string.submit, null)
                .setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.create();
        // The positive button was given a null listener. Replacing its click handler after show
        // keeps the dialog open when the text is too long.
        dialog.setOnShowListener(dialogInterface -> bindSubmitButton(dialog, dialogInterface));
        return dialog;
    }

    void bindSubmitButton(AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onSubmitClicked(dialog, view));
    }

    void onSubmitClicked(AlertDialog dialog, View view) {
        // Over 500 characters shows an error and sends nothing; exactly 500 passes.
        if (contentInput.getText().length() > 500) {
            contentInput.setError(getString(R.string.review_too_long));
        } else {
            ReviewRequest review = new ReviewRequest();
            review.anonymous = anonymousCheckBox.isChecked();
            review.content = contentInput.getText().toString();
            review.callId = callId;
            // Stars are truncated to an int, so a 3.5 rating is sent as 3.
            review.rating = (int) ratingBar.getRating();

            // Without a listener, the tap builds the request and then drops it.
            if (ratingListener != null) {
                ratingListener.onConfirm(dialog, review);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence. Saved state is read only when the fragment has no arguments.
        if (getArguments() != null)
            callId = getArguments().getString("call.id");
        else if (savedInstanceState != null)
            callId = savedInstanceState.getString("call.id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setRatingListener(ConfirmCallback ratingListener) {
        this.ratingListener = ratingListener;
    }

}
