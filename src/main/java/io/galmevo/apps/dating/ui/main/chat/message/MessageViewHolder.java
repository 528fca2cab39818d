/*
 * Base holder for chat rows; it keeps a reference to the adapter that created it.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
	final MessageAdapter adapter;
	public MessageViewHolder(MessageAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}
}
