/*
 * Holder for unsupported-type rows. A tap on the bubble hands the view's context to
 * ChatUtil.handleUnsupportedMessage; binding goes through the shared bubble holder path.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

import io.galmevo.apps.dating.util.ChatUtil;

public final class UnsupportedMessageHolder extends BaseMessageHolder {
	final MessageAdapter adapter;

	public UnsupportedMessageHolder(MessageAdapter adapter, BaseMessageView itemView) {
		super(adapter, itemView);
		this.adapter = adapter;
		itemView.bubbleView.setOnClickListener(v -> onUnsupportedClick(itemView, v));
	}

	static void onUnsupportedClick(BaseMessageView itemView, View v) {
		ChatUtil.handleUnsupportedMessage(itemView.getContext());
	}
}
