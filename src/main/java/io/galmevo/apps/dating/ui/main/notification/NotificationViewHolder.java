/*
 * Holds one notification row and turns clicks on it into listener calls. On each click it reads
 * its current adapter position and looks up the notification in the adapter's list, so the
 * callback gets the data at click time, not at bind time.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galmevo.apps.dating.data.model.realm.Notification;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {

    NotificationItemView notificationView;
    final NotificationsAdapter adapter;

    public NotificationViewHolder(NotificationsAdapter adapter, NotificationItemView itemView) {

        super(itemView);

        this.adapter = adapter;

        this.notificationView = itemView;

        notificationView.setOnClickListener(ItemClickListener.create(this));
        notificationView.setOnLongClickListener(ItemLongClickListener.create(this));
    }

    final void onItemClick(View view) {
        int position = getAdapterPosition();
        // NO_POSITION is reported while the row is being removed or before layout has settled;
        // indexing the list with it would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.listener.onNotificationClick(adapter.notifications.get(position));
    }

    boolean onItemLongClick(View view) {

        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // Returns true even when there is no position, so the long press is still consumed.
            return true;
        }

        adapter.listener.onNotificationLongClick(adapter.notifications.get(position));

        return true;
    }

    public void bind(Notification notification) {
        notificationView.bind(notification);
    }
}
