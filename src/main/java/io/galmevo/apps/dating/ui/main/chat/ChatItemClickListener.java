/*
 * Click listener that forwards each click on a chat row to the owning ChatViewHolder's
 * onItemClick, which looks up the row's current position.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

final class ChatItemClickListener implements View.OnClickListener {
  private final ChatViewHolder holder;


  private ChatItemClickListener(ChatViewHolder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    holder.onItemClick(view);
  }

  public static View.OnClickListener create(ChatViewHolder holder) {
    return new ChatItemClickListener(holder);
  }
}
