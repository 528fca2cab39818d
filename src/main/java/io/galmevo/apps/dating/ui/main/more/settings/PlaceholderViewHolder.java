/*
 * Holds a spacer row between settings sections; the adapter binds nothing into these rows.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    final SettingsAdapter adapter;

    public PlaceholderViewHolder(SettingsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
