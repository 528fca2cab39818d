/*
 * Base RecyclerView adapter over a fixed-size array of ProfileItem2 rows. The length set at
 * construction is the item count, the slots start as null, and row events go to listener.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;

public abstract class ProfileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final ProfileItemBinder listener;

    protected final ProfileItem2[] items;

    public ProfileItemAdapter(ProfileItemBinder listener, int count) {
        this.listener = listener;
        items = new ProfileItem2[count];
    }

    public ProfileItem2 getItem(int position) {
        return items[position];
    }

    /**
     * A position outside 0..count-1 throws ArrayIndexOutOfBoundsException, and a slot that was
     * never filled throws NullPointerException. Otherwise notifyItemChanged rebinds that row with
     * the new state.
     */
    public void setState(int position, ProfileItemState state) {
        getItem(position).state = state;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
