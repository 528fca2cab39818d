/*
 * Shows a system row of plain text. bind picks the text by type: type 9 puts the message content
 * into the chat-unlocked string. Other types show the content, or the message's updated date in
 * long format when the content is null or empty.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;

import java.text.DateFormat;

public class MessageSystemView extends FrameLayout {
	TextView messageText;
	
	private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

	public MessageSystemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		// The child exists only after inflation, so messageText is null until this runs.
		messageText = (TextView) findViewById(R.id.message_text);
	}

	public void bind(Message message) {
		int type = message.getType();
		if (type == 9) {
			messageText.setText(getContext().getString(R.string.message_chat_unlocked, message.getContent()));
		} else if (TextUtils.isEmpty(message.getContent())) {
			messageText.setText(dateFormat.format(message.getUpdated()));
		} else {
			messageText.setText(message.getContent());
		}
	}
}
