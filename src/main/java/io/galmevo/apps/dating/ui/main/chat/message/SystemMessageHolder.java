/*
 * Holder for system rows. Unlike bubble holders, bind takes only the message, with no users,
 * direction or sender-run flags, and no click listeners are set.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import io.galmevo.apps.dating.data.model.realm.Message;

public final class SystemMessageHolder extends MessageViewHolder {
	final MessageAdapter adapter;
	final MessageSystemView messageView;

	public SystemMessageHolder(MessageAdapter adapter, MessageSystemView itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		this.messageView = itemView;
	}

	public void bind(Message message) {
		messageView.bind(message);
	}
}
