/*
 * Routes the alert's positive-button click to UnauthorizedActivity.onSignInClicked. It keeps a
 * reference to the activity, so it lives as long as the dialog holds it.
 */
package io.galmevo.apps.dating.ui.alert;

import android.content.DialogInterface;

final class UnauthorizedClickListener implements DialogInterface.OnClickListener {

    private final UnauthorizedActivity activity;

    private UnauthorizedClickListener(UnauthorizedActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(UnauthorizedActivity activity) {
        return new UnauthorizedClickListener(activity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onSignInClicked(dialog, which);
    }
}
