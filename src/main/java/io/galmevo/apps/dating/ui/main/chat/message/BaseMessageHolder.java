/*
 * Holder shared by bubble rows. It keeps the adapter and the bubble view, and each bind passes the
 * message on with the adapter's current and peer users as they stand at bind time.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import io.galmevo.apps.dating.data.model.realm.Message;

public abstract class BaseMessageHolder extends MessageViewHolder {
	final MessageAdapter adapter;
	protected final BaseMessageView messageView;

	public BaseMessageHolder(MessageAdapter adapter, BaseMessageView itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		this.messageView = itemView;
	}

	public void bind(Message message, boolean incoming, boolean newSender) {
		messageView.bindMessage(message, adapter.currentUser, adapter.peerUser, incoming, newSender);
	}
}
