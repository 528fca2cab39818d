/*
 * Holds one profile row view and routes user input on it to the ProfileItemAdapter's listener.
 * bind picks the view's binding method by the item's type, so the view created for a row must
 * match its item. A tap on a switch row flips the stored checked value before the listener is
 * told. A tap on a double-line row whose item is UPDATING is ignored. Toggling the switch itself
 * writes the new state into the item and reports it through bindDoubleLineItem.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

final class ProfileItemHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    final ProfileItemAdapter adapter;
    final ProfileSingleLineItemView itemView;

    public ProfileItemHolder(ProfileItemAdapter adapter, ProfileSingleLineItemView itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;

        itemView.setOnClickListener((v) -> onItemClick(itemView, v));
        itemView.setOnLongClickListener((v) -> onItemLongClick(itemView, v));
    }

    final void onItemClick(ProfileSingleLineItemView v, View u) {
        int pos = getLayoutPosition();
        if (v instanceof ProfileSwitchSingleLineItemView) {
            ProfileSwitchSingleLineItemView sv = (ProfileSwitchSingleLineItemView)v;
            // The change listener is removed so that setChecked below does not trigger
            // onCheckedChanged and report the toggle a second time; it is restored afterwards.
            sv.switchView.setOnCheckedChangeListener(null);
            ProfileSwitchItem psi = (ProfileSwitchItem)adapter.items[pos];
            psi.checked = !psi.checked;
            sv.switchView.setOnCheckedChangeListener(null);
            sv.switchView.setChecked(psi.checked);
            sv.switchView.setOnCheckedChangeListener(this);
        }

        ProfileItem item = null;
        if (v instanceof ProfileDoubleLineItemView) {
            item = (ProfileItem)adapter.getItem(pos);
        }

        // item is set only for double-line views, and the short-circuit keeps item.state from
        // being read while item is null.
        if (v instanceof ProfileDoubleLineItemView && item.state == ProfileItemState.UPDATING) {
            // item is still updating, ignore the click
        } else {
            adapter.listener.bindItem(adapter.items[pos], pos);
        }
    }

    private boolean onItemLongClick(ProfileSingleLineItemView v, View u) {
        adapter.listener.bindSingleLineItem(v, getLayoutPosition());
        // Returning true consumes the long press so it does not also count as a click.
        return true;
    }

    public void bind(ProfileItem2 item, int pos) {
        if (item instanceof ProfileItem) {
            ProfileDoubleLineItemView view = (ProfileDoubleLineItemView)itemView;
            view.bindUpdateState((ProfileItem)item);
        } else if (item instanceof ProfileSwitchItem) {
            ProfileSwitchSingleLineItemView view = (ProfileSwitchSingleLineItemView)itemView;
            view.bindSwitchItem((ProfileSwitchItem)item);
        } else {
            itemView.bind(item);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = getLayoutPosition();
        ((ProfileSwitchItem)adapter.items[pos]).checked = isChecked;
        adapter.listener.bindDoubleLineItem((ProfileSwitchItem)adapter.items[pos], pos);
    }
}
