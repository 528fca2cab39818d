/*
 * View holder for one chat row that turns taps and long-press context-menu choices into
 * ChatItemListener calls. Each handler reads the row's current adapter position and looks up the
 * Chat in adapter.chats at that moment, rather than keeping the bound chat, so it matches the list
 * even after the adapter replaces it. Drawing is left to ChatItemView.bindChat.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;

public final class ChatViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {

  final ChatAdapter adapter;
  private final ChatItemView chatItemView;

  public ChatViewHolder(ChatAdapter adapter, ChatItemView chatItemView) {
    super(chatItemView);
    this.adapter = adapter;
    this.chatItemView = chatItemView;
    // Listeners are attached once here; the holder is reused for different chats, and the position
    // lookup keeps it pointing at the right one.
    chatItemView.setOnClickListener(ChatItemClickListener.create(this));
    chatItemView.setOnCreateContextMenuListener(this);
  }

  void onItemClick(View view) {
    try {
      // The adapter position indexes adapter.chats, the list the adapter currently holds.
      int position = getAdapterPosition(); // gets item position
      // A row with no position gives NO_POSITION (-1), so get throws; the catch below absorbs it
      // and the click does nothing.
      Chat chat = adapter.chats.get(position);
      adapter.listener.onItemClicked(chat, position);

    } catch (Exception e) {

    }
  }

  public void bind(Chat chat) {
    chatItemView.bindChat(chat);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    int position = getAdapterPosition();
    // A row that is being removed, or is not laid out yet, has NO_POSITION, and then no menu is
    // built.
    if (position == RecyclerView.NO_POSITION) return;
    Chat selectedChat = adapter.chats.get(position);
    menu.setHeaderTitle(selectedChat.getName());

    // The star item's label follows the chat's current starred state.
    int starredResId = selectedChat.isStarred() ? R.string.remove_from_starred : R.string.add_to_starred;
    // Both items use this holder as their click listener, so onMenuItemClick tells them apart by
    // item id.
    MenuItem starredItem = menu.add(0, R.id.star, 0, starredResId);
    starredItem.setOnMenuItemClickListener(this);

    MenuItem deleteItem = menu.add(0, R.id.delete, 0, R.string.menu_delete);
    deleteItem.setOnMenuItemClickListener(this);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int position = getAdapterPosition();
    // Returning true even without a position marks the click as consumed, so no other handler
    // runs.
    if (position == RecyclerView.NO_POSITION) return true;
    Chat selectedChat = adapter.chats.get(position);
    if (item.getItemId() == R.id.star) {
      adapter.listener.onStarToggled(selectedChat);
    } else if (item.getItemId() == R.id.delete) {
      adapter.listener.onDeleteClicked(selectedChat);
    }

    return true;
  }
}
