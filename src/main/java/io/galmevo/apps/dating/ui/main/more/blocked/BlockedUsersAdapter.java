/*
 * Adapter that shows a list of BlockedUser rows. It inflates one row view and holder per item and
 * gives holders package access to the list and the listener. The list is replaced as a whole
 * through setUsers, or through call, its Rx action form, and every row is then redrawn.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;

import java.util.Collections;
import java.util.List;
import rx.functions.Action1;

public class BlockedUsersAdapter extends RecyclerView.Adapter implements Action1 {
	/**
	 * The list is empty until the first setUsers, so the view starts with zero rows.
	 */
	List<BlockedUser> users = Collections.emptyList();
	final BlockedUserListener listener;

	public BlockedUsersAdapter(BlockedUserListener listener) {
		super();
		this.listener = listener;
		// Stable ids come from getItemId, so each user id in the list has to be unique.
		setHasStableIds(true);
	}

	@Override
	public void call(Object users) {
		// Any object passed here is cast to a List, so the action expects a list of BlockedUser.
		setUsers((List) users);
	}

	@Override
	public BlockedUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		final BlockedUserItemView itemView = (BlockedUserItemView)LayoutInflater.from(
				viewGroup.getContext())
				.inflate(R.layout.blocked_user_item_view, viewGroup, false);
		return new BlockedUserViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		BlockedUserViewHolder holder = (BlockedUserViewHolder)viewHolder;
		holder.bind(users.get(position));
	}

	@Override
	public long getItemId(int position) {
		return users.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return users.size();
	}

	public void setUsers(List<BlockedUser> users) {
		// The given list is stored as it is, not copied, and notifyDataSetChanged rebinds every
		// row.
		this.users = users;
		notifyDataSetChanged();
	}

}
