/*
 * Holds HistoryAdapter's footer row. It binds no data, because its click listener is attached when
 * the row is created.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class MoreViewHolder extends RecyclerView.ViewHolder {
    final HistoryAdapter adapter;

    public MoreViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
