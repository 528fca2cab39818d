/*
 * Callbacks that row holders fire when a message's avatar or bubble is tapped.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import io.galmevo.apps.dating.data.model.realm.Message;

public interface MessageActionListener {
	void onAvatarClick(Message message);
	void onBubbleClick(Message message, BaseMessageView view, int position);
}
