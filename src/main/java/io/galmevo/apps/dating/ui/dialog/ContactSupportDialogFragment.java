/*
 * Support dialog that shows a layout chosen by the caller under a help icon, with an OK button and
 * a contact button. The layout resource travels in the fragment arguments so it survives
 * re-creation; onCreate reads it before onCreateDialog inflates it. The contact button goes
 * through ContactSupportClickListener to onContactClick, which opens an email chooser addressed to
 * the support team with device details and the user id in the body.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.DeviceInfo;
import io.galmevo.apps.dating.util.DialogUtils;

/**
 * Dialog fragment to contact support
 */
public class ContactSupportDialogFragment extends DialogFragment {

    /**
     * Instances must come from here: onCreate reads "resId" from the arguments, and without
     * arguments getArguments() returns null and the getInt call throws.
     */
    public static ContactSupportDialogFragment newInstance(int layoutRes) {
        ContactSupportDialogFragment dialogFragment = new ContactSupportDialogFragment();
        Bundle args = new Bundle();
        args.putInt("resId", layoutRes);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private int layoutResId;

    public ContactSupportDialogFragment() {}

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // No parent is passed because the view is handed to the dialog builder, which attaches it
        // itself.
        final View content = LayoutInflater.from(getContext())
                .inflate(layoutResId, null, false);
        return DialogUtils.createImageDialog(getContext(), R.drawable.ic_live_help_white_36dp)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.btn_contact, ContactSupportClickListener.create(this))
                .create();
    }

    final void onContactClick(final DialogInterface dialog, final int which) {
        sendSupportEmail();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = getArguments().getInt("resId");
    }

    private void sendSupportEmail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto; subject
        // and chooser title share one string, and the body carries device details plus the current
        // user id.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                getString(R.string.support_team) + "<support@app.example>", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_ask_a_question));
        intent.putExtra(Intent.EXTRA_TEXT, DeviceInfo.getSupportEmailBody(getContext(), App.get(getContext()).dataManager.getUserId()));
        startActivity(Intent.createChooser(intent, getString(R.string.settings_ask_a_question)));
    }
}
