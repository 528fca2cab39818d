/*
 * Bridges a dialog button click to the static RancamFragment.onErrorDismissed, passing the
 * fragment held at creation together with the dialog and the clicked button's which value.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private final RancamFragment fragment;

    private DialogClickListener(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(RancamFragment fragment) {
        return new DialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RancamFragment.onErrorDismissed(fragment, dialog, which);
    }
}
