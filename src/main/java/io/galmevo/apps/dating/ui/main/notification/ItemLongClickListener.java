/*
 * Forwards long presses on a notification row to NotificationViewHolder.onItemLongClick and
 * returns its result; that result is always true, so the press counts as consumed and no plain
 * click follows.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final NotificationViewHolder viewHolder;

    private ItemLongClickListener(NotificationViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static View.OnLongClickListener create(NotificationViewHolder viewHolder) {
        return new ItemLongClickListener(viewHolder);
    }

    @Override
    public boolean onLongClick(View view) {
        return viewHolder.onItemLongClick(view);
    }
}
