/*
 * Dialog button listener that forwards every click, with its dialog and button index, to the
 * fragment's onContactClick, which starts the support email.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

final class ContactSupportClickListener implements DialogInterface.OnClickListener {

    /**
     * Strong reference, so the fragment stays reachable for as long as the dialog holds this
     * listener.
     */
    private final ContactSupportDialogFragment fragment;

    public static DialogInterface.OnClickListener create(ContactSupportDialogFragment fragment) {
        return new ContactSupportClickListener(fragment);
    }

    private ContactSupportClickListener(ContactSupportDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        fragment.onContactClick(dialogInterface, which);
    }
}
