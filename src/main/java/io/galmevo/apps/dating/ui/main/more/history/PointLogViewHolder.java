/*
 * Holds one history entry row; bind passes the item to the row view, which must be a
 * PointLogItemView or the cast fails.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PointLogViewHolder extends RecyclerView.ViewHolder {
    final HistoryAdapter adapter;

    public PointLogViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bind(Object item) {
        ((PointLogItemView) itemView).bind(item);
    }

}
