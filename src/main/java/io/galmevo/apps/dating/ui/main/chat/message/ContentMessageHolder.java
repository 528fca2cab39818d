package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

public final class ContentMessageHolder extends BaseMessageHolder {
	final MessageAdapter adapter;
	public ContentMessageHolder(MessageAdapter adapter, BaseMessageView itemView) {
		super(adapter, itemView);
		this.adapter = adapter;

		// Listeners are set once here. The holder is recycled, so the message is looked up by
		// adapter position at click time. Photo views take clicks on the image instead of the
		// bubble.
		if (itemView instanceof MessagePhotoView) {
			((MessagePhotoView) itemView).messageImage.setOnClickListener(v -> onPhotoClick(itemView, v));
		} else {
			itemView.bubbleView.setOnClickListener(v -> onBubbleClick(itemView, v));
		}
		itemView.avatarView.setOnClickListener(this::onAvatarClick);
	}

	/**
	 * Ends in the same listener call as onBubbleClick.
	 */
	final void onPhotoClick(BaseMessageView itemView, View v) {
		int position = getAdapterPosition();
		if (position < 0) return;
		adapter.listener.onBubbleClick(adapter.messages.get(position), itemView, position);
	}

	final void onBubbleClick(BaseMessageView itemView, View v) {
		int position = getAdapterPosition();
		if (position < 0) return;
		adapter.listener.onBubbleClick(adapter.messages.get(position), itemView, position);
	}

	final void onAvatarClick(View v) {
		int position = getAdapterPosition();
		if (position < 0) return;
		adapter.listener.onAvatarClick(adapter.messages.get(position));
	}
}
