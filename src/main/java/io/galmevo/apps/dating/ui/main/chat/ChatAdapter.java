/*
 * RecyclerView adapter for the chat list that also acts as an RxJava action: each emitted List of
 * Chat replaces the whole list and rebinds every row. Rows are ChatItemView instances wrapped in
 * ChatViewHolder. The holder reads this adapter's chats and listener fields directly to resolve
 * clicks and context-menu actions, so those fields are package state shared with it.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;

import java.util.Collections;
import java.util.List;
import rx.functions.Action1;
import timber.log.Timber;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> implements Action1 {

  /**
   * Starts empty, so the count is 0 until the first setChats; after that the list is only
   * replaced, by setChats.
   */
  List<Chat> chats = Collections.emptyList();
  final ChatItemListener listener;

  /**
   * Constructor with required listener for item click events.
   * @param listener the listener for item clicks.
   */
  public ChatAdapter(ChatItemListener listener) {
    this.listener = listener;
    // With stable ids, RecyclerView keeps track of which row is which across notifyDataSetChanged.
    // getItemId uses each chat's id, so ids must be unique within the list.
    setHasStableIds(true);
  }

  @Override
  public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ChatItemView chatItemView = (ChatItemView) inflater.inflate(R.layout.chat_item_view, parent, false);
    return new ChatViewHolder(this, chatItemView);
  }

  @Override
  public void onBindViewHolder(ChatViewHolder holder, int position) {
    try {
      // A failure while binding one chat is logged with its position and not rethrown, so the rest
      // of the list keeps working.
      holder.bind(chats.get(position));
    } catch (Exception e) {
      Timber.e(e, "Failed to bind chat at position %d", position);
    }
  }

  @Override
  public long getItemId(int position) {
    return chats.get(position).getId();
  }

  @Override
  public int getItemCount() {
    return chats.size();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void call(Object chats) {
    // The cast is unchecked: a list holding something other than Chat passes here and fails only
    // when a chat is read.
    setChats((List<Chat>) chats);
  }

  public void setChats(List<Chat> chats) {
    this.chats = chats;
    // No diff is computed; every visible row is rebound.
    notifyDataSetChanged();
  }
}
