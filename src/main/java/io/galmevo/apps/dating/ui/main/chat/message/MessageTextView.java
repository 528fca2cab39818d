/*
 * Binds a plain text bubble. It caps the text width, applies the bubble background and runs the
 * shared bind, then sets padding and text color by direction and shows the message content.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.util.AttributeSet;

import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;

public class MessageTextView extends BaseMessageTextView {
	public MessageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void bindMessage(Message message, User currentUser, User peerUser, boolean incoming, boolean newSender) {
		messageText.setMaxWidth(maxBubbleWidth);
		applyBubbleBackground(bubbleView, incoming, newSender);
		super.bindMessage(message, currentUser, peerUser, incoming, newSender);
		if (incoming) {
			// A row that starts a new sender run gets paddingOffset extra on the left when
			// incoming and on the right when outgoing. For example, a horizontalPadding of 24 and
			// a paddingOffset of 12 give 36.
			int leftPadding = newSender ? horizontalPadding + paddingOffset : horizontalPadding;
			bubbleView.setPadding(leftPadding, verticalPadding, horizontalPadding, verticalPadding);
			messageText.setTextColor(textColor);
		} else {
			int rightPadding = newSender ? horizontalPadding + paddingOffset : horizontalPadding;
			bubbleView.setPadding(horizontalPadding, verticalPadding, rightPadding, verticalPadding);
			messageText.setTextColor(0xFF212121);
		}
		messageText.setText(message.getContent());
	}
}
