/*
 * Holds one section-title row of the settings list; the adapter sets its title text from the
 * item's title resource on each bind.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    final SettingsAdapter adapter;
    final TextView titleView;

    public HeaderViewHolder(SettingsAdapter adapter, TextView titleView) {
        super(titleView);
        this.adapter = adapter;
        this.titleView = titleView;
    }
}
