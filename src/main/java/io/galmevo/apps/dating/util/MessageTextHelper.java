/*
 * Turns a chat message type into the short preview text for it, choosing between received and sent
 * wording from string resources by the received flag.
 */
package io.galmevo.apps.dating.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import io.galmevo.apps.dating.R;

public class MessageTextHelper {
	
	@NonNull
	public static String getMessagePreview(@NonNull Resources res, int type, String decodedContent, boolean received) {
		String messagePreview;
		switch (type) {
			// Types 0, 5 and 6 share the generic new-message wording.
			case 0:
			case 5:
			case 6:
				messagePreview = received ? res.getString(R.string.message_new_received) : res.getString(R.string.message_new_sent);
				break;
			case 1:
				// Type 1 shows the caller's decoded content unchanged, so a null decodedContent
				// comes back as null.
				messagePreview = decodedContent;
				break;
			case 3:
				messagePreview = received ? res.getString(R.string.message_voice_received) : res.getString(R.string.message_voice_sent);
				break;
			case 4:
				messagePreview = received ? res.getString(R.string.message_photo_received) : res.getString(R.string.message_photo_sent);
				break;
			case 7:
				messagePreview = received ? res.getString(R.string.gift_received_short) : res.getString(R.string.gift_sent_short);
				break;
			case 9:
				messagePreview = received ? res.getString(R.string.chat_unlocked_by_peer) : res.getString(R.string.chat_unlocked);
				break;
			// Any type not listed, such as 2 or 8, gets the received-side unsupported text even
			// when received is false.
			default:
				messagePreview = res.getString(R.string.message_unsupported_received);
				break;
		}
		return messagePreview;
	}
}
