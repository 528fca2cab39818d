/*
 * Holds one ProfileHeaderTextView row and the ProfileItemAdapter passed in. The row serves as both
 * the holder's itemView and its typed item field.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;

final class ItemViewHolder extends RecyclerView.ViewHolder {
    final ProfileItemAdapter owner;
    public final ProfileHeaderTextView item;

    public ItemViewHolder(ProfileItemAdapter owner, ProfileHeaderTextView itemView) {
        super(itemView);

        this.owner = owner;
        item = itemView;
    }
}
