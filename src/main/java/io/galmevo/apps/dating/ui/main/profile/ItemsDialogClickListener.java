/*
 * Routes a click in a list dialog to onRateConfirm along with the item array captured at creation,
 * so the activity can map the clicked index to its label.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

final class ItemsDialogClickListener implements DialogInterface.OnClickListener {

    private final EditProfileActivity activity;
    private final CharSequence[] items;

    private ItemsDialogClickListener(EditProfileActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity, CharSequence[] items) {
        return new ItemsDialogClickListener(activity, items);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onRateConfirm(items, dialog, which);
    }
}
