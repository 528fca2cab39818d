/*
 * Holds one blocked-user row, connects its unblock button to the adapter's listener, and fills the
 * row through bind.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;

public final class BlockedUserViewHolder extends RecyclerView.ViewHolder {
	final BlockedUsersAdapter adapter;

	BlockedUserItemView itemView;


	public BlockedUserViewHolder(BlockedUsersAdapter adapter, BlockedUserItemView itemView) {
		super(itemView);
		this.adapter = adapter;
		this.itemView = itemView;

		// The listener is attached once per holder and reads the position only when clicked, so a
		// recycled row reports the item it currently shows.
		this.itemView.unblockButton.setOnClickListener(this::onUnblockClicked);
	}

	private void onUnblockClicked(View v) {
		// The adapter position is used as an index into adapter.users, the list the adapter holds.
		final int position = getAdapterPosition();
		// NO_POSITION means the holder is not tied to an adapter item at that moment, for example
		// during a data change, so the click is dropped.
		if (position == RecyclerView.NO_POSITION) return;
		final BlockedUser user = adapter.users.get(position);
		adapter.listener.onUnblock(user, position);
	}

	public void bind(BlockedUser item) {

		itemView.setUser(item);
	}
}
