/*
 * Holder for one user card. It binds the card and routes card clicks through its adapter's
 * listener, using the user at the current adapter position.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.galmevo.apps.dating.data.model.realm.User;

public final class UserViewHolder extends RecyclerView.ViewHolder {
  final UserListAdapter adapter;
  private final UserCardView card;

  public UserViewHolder(UserListAdapter adapter, UserCardView card) {
    super(card);
    this.adapter = adapter;
    this.card = card;
    this.card.setOnClickListener(CardClickListener.create(this, card));
    this.card.setOnLongClickListener(CardLongClickListener.create(this));
  }

  final void onCardClick(UserCardView card, View view) {
    // The adapter position is negative while the holder is detached or waiting for an update, and
    // such clicks are dropped.
    int position = getAdapterPosition();
    if (position >= 0) {
      adapter.listener.onUserClick(adapter.users.get(position), card, position);
    }
  }

  boolean onCardLongClick(View view) {
    getLayoutPosition();
    // Returning true consumes every long click, so no normal click follows it.
    return true;
  }

  public void bind(User user){
    card.bindUser(user);
  }
}
