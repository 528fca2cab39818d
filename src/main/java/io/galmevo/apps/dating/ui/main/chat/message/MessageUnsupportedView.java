/*
 * Binds a bubble for message types the app cannot show. Width, background, padding and color
 * follow the same rules as the plain text bubble.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;

public class MessageUnsupportedView extends BaseMessageTextView {
	public MessageUnsupportedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void bindMessage(Message message, User currentUser, User peerUser, boolean incoming, boolean newSender) {
		messageText.setMaxWidth(maxBubbleWidth);
		applyBubbleBackground(bubbleView, incoming, newSender);
		super.bindMessage(message, currentUser, peerUser, incoming, newSender);
		if (incoming) {
			// Same padding rule as the text bubble: paddingOffset is added only on the first row
			// of a sender run, on the side that matches the direction.
			int leftPadding = newSender ? horizontalPadding + paddingOffset : horizontalPadding;
			bubbleView.setPadding(leftPadding, verticalPadding, horizontalPadding, verticalPadding);
			messageText.setTextColor(textColor);
		} else {
			int rightPadding = newSender ? horizontalPadding + paddingOffset : horizontalPadding;
			bubbleView.setPadding(horizontalPadding, verticalPadding, rightPadding, verticalPadding);
			messageText.setTextColor(0xFF212121);
		}
		// The text is always the unsupported_message string resource parsed as HTML. The message
		// content is never shown, so every unsupported row reads the same whatever it carries.
		messageText.setText(Html.fromHtml(getContext().getString(R.string.unsupported_message)));
	}
}
