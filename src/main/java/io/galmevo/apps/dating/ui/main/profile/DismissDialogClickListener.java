/*
 * Shared stateless click listener: the single eagerly created instance returned by getInstance
 * sends every click to EditProfileActivity.noOp.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private static final DismissDialogClickListener instance = new DismissDialogClickListener();

    private DismissDialogClickListener() {
        // do nothing
    }

    /**
     * Returns the same object on every call, since it holds no per-dialog state.
     */
    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        EditProfileActivity.noOp(dialog, which);
    }
}
