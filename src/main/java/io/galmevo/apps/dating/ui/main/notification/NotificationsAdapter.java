/*
 * Backs the notification RecyclerView with a list that is replaced as a whole. setNotifications,
 * also reachable as an Rx Action1 through call, swaps the reference and redraws every row. View
 * holders read listener and notifications directly to report clicks.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Notification;

import rx.functions.Action1;

import java.util.Collections;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationViewHolder>
    implements Action1<List<Notification>> {

    final NotificationActionListener listener;

    /**
     * Starts as an empty list so counts and lookups work before the first load arrives.
     */
    List<Notification> notifications = Collections.emptyList();

    public NotificationsAdapter(NotificationActionListener listener) {

        this.listener = listener;

        setHasStableIds(true);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NotificationViewHolder(this,
            (NotificationItemView) LayoutInflater.from(parent.getContext())
                                                 .inflate(R.layout.notification_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        holder.bind(notifications.get(position));
    }

    @Override
    public long getItemId(int position) {

        // Item ids are the hashCode of the notification's string id, widened to long; with stable
        // ids, RecyclerView can match rows to notifications across full refreshes.
        return notifications.get(position)
                            .getId()
                            .hashCode();
    }

    @Override
    public int getItemCount() {

        return notifications.size();
    }

    public void setNotifications(List<Notification> notifications) {

        this.notifications = notifications;

        // A full refresh: no per-item change events are sent, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public void call(List<Notification> list) {

        setNotifications(list);
    }
}
