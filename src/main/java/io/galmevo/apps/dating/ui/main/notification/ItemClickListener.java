/*
 * Forwards taps on a notification row to its NotificationViewHolder, which resolves the current
 * adapter position and reports the matching notification to the adapter's listener.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final NotificationViewHolder viewHolder;

    private ItemClickListener(NotificationViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static View.OnClickListener create(NotificationViewHolder viewHolder) {
        return new ItemClickListener(viewHolder);
    }

    @Override
    public void onClick(View view) {
        viewHolder.onItemClick(view);
    }
}
