/*
 * Binds one text or switch setting row and turns user input into listener callbacks. Tapping the
 * row of a switch item flips the item's stored checked state and sets the switch with its listener
 * detached, so no second callback fires, then reports the tap. Toggling the switch directly stores
 * the new state and reports through onSwitchSettingClick. Both paths look up the adapter's items
 * by layout position.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

final class SettingItemViewHolder extends RecyclerView.ViewHolder
        implements CompoundButton.OnCheckedChangeListener {
    
    final SettingsAdapter adapter;
    final SettingItemView settingView;

    public SettingItemViewHolder(SettingsAdapter adapter, SettingItemView settingView) {
        super(settingView);
        this.adapter = adapter;
        this.settingView = settingView;
        this.settingView.setOnClickListener((view) -> onItemClick(settingView, view));
    }

    final void onItemClick(SettingItemView itemView, View view) {
        final int position = getLayoutPosition();
        if (itemView instanceof SettingSwitchItemView) {
            ((SettingSwitchItemView) itemView).settingSwitch.setOnCheckedChangeListener(null);
            final SettingSwitchItemView switchItemView = (SettingSwitchItemView) itemView;
            final SettingToggleItem item = (SettingToggleItem) adapter.items[position];
            item.initialChecked = !item.initialChecked;
            // The listener is detached before setChecked so that this programmatic change does not
            // reach onCheckedChanged and report the toggle a second time.
            switchItemView.settingSwitch.setOnCheckedChangeListener(null);
            switchItemView.settingSwitch.setChecked(item.initialChecked);
            switchItemView.settingSwitch.setOnCheckedChangeListener(this);
        }
        // For a switch row, the activity's onSettingClick hands this on to onSwitchSettingClick,
        // which then sees the already flipped initialChecked.
        adapter.listener.onSettingClick(adapter.items[position], position);
    }
    
    public void bind(SettingItem item) {
        settingView.bind(item);
        // Only switch rows register this holder as their checked-change listener; text rows react
        // to taps only.
        if (settingView instanceof SettingSwitchItemView) {
            ((SettingSwitchItemView) settingView).settingSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int position = getLayoutPosition();
        ((SettingToggleItem) adapter.items[position]).initialChecked = isChecked;
        adapter.listener.onSwitchSettingClick((SettingToggleItem) adapter.items[position], position);
    }
}
