/*
 * Callbacks that ChatViewHolder raises for row taps and for context-menu choices on a chat.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.model.realm.Chat;

public interface ChatItemListener {
  void onItemClicked(Chat chat, int position);
  void onStarToggled(Chat chat);
  void onDeleteClicked(Chat chat);
}
