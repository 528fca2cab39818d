/*
 * Feeds a list of chat messages into a RecyclerView. Each list passed to call replaces the data
 * and redraws every row. getItemViewType returns the message's own type, which onCreateViewHolder
 * maps to an inflated view styled with pixel sizes computed once in the constructor.
 * onBindViewHolder gives bubble holders the incoming flag and whether the sender differs from the
 * row above; system holders get only the message. Holders route clicks to the listener.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.graphics.ColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.util.DisplayUtils;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> implements Action1<List<Message>> {

	/**
	 * Always the ChatActivity given to the constructor, so that activity must implement
	 * MessageActionListener; the holders call it on taps.
	 */
	final MessageActionListener listener;

	/**
	 * Not final; BaseMessageHolder reads both users on every bind, so a new value shows on rows
	 * bound after the change.
	 */
	User currentUser;
	User peerUser;

	/**
	 * Starts empty so getItemCount returns 0 until the first list arrives; later lists are stored
	 * as given, not copied.
	 */
	List<Message> messages = Collections.emptyList();

	private final int horizontalPadding;
	private final int verticalPadding;
	private final int textMaxWidth;
	private final int avatarSize;
	private final int arrowWidth;
	private final ColorFilter colorFilter;
	private final int maxImageSize;
	private final int innerMaxWidth;
	private final int giftSize;

	/**
	 * Lets the adapter subscribe directly to an Rx stream of message lists; each emission goes
	 * through setMessages.
	 */
	@Override public void call(List<Message> messageList) {
		setMessages(messageList);
	}

	public MessageAdapter(ChatActivity activity,  User currentUser, User peerUser, ColorFilter colorFilter, int giftSize, int maxImageSize) {
		this.listener = activity;
		this.currentUser = currentUser;
		this.peerUser = peerUser;

		// All widths are in pixels. For example, a screen width of 1080, a width offset of 200 and
		// 32dp of 96 give textMaxWidth 880 and innerMaxWidth 784.
		int screenWidth = DisplayUtils.getScreenWidth(activity);
		avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.message_avatar_size);
		arrowWidth = activity.getResources().getDimensionPixelSize(R.dimen.message_bubble_arrow_width);
		horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.message_text_left_right_padding);
		verticalPadding = activity.getResources().getDimensionPixelOffset(R.dimen.message_text_top_padding);
		this.giftSize = giftSize;
		this.colorFilter = colorFilter;
		this.maxImageSize = maxImageSize;
		textMaxWidth = screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.message_text_max_width_offset);
		// innerMaxWidth is passed only to the call and gift views; text and unsupported views get
		// textMaxWidth.
		innerMaxWidth = (int) (textMaxWidth - DisplayUtils.dpToPx(activity, 32.0F));

		// Stable ids need getItemId to stay the same for a message across updates, so it is
		// derived from the message uuid.
		setHasStableIds(true);
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override public long getItemId(int position) {
		return messages.get(position).getUuid().hashCode();
	}

	/**
	 * type is whatever getItemViewType returned, which is the message type itself, so these case
	 * values are message type codes.
	 */
	@Override public MessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		MessageViewHolder viewHolder;
		switch (type) {
			case 1: {
				MessageTextView messageTextView = (MessageTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.message_text_item_view, parent, false);
				messageTextView.setBubbleStyleWithWidth(avatarSize, arrowWidth, horizontalPadding, verticalPadding, maxImageSize,
						colorFilter, textMaxWidth);
				viewHolder = new ContentMessageHolder(this, messageTextView);
				break;
			}
			case 4: {
				MessagePhotoView photoView = (MessagePhotoView) LayoutInflater.from(parent.getContext()).inflate(R.layout.message_photo_item_view, parent, false);
				photoView.setBubbleStyle(avatarSize, arrowWidth, horizontalPadding, verticalPadding, maxImageSize, colorFilter);
				viewHolder = new ContentMessageHolder(this, photoView);
				break;
			}
			case 5:
			case 6: {
				MessageCallView messageCallView = (MessageCallView) LayoutInflater.from(parent.getContext()).inflate(R.layout.message_call_item_view, parent, false);
				messageCallView.setCallStyle(avatarSize, arrowWidth, horizontalPadding, verticalPadding, maxImageSize, colorFilter,
						innerMaxWidth, giftSize);
				viewHolder = new ContentMessageHolder(this, messageCallView);
				break;
			}
			// Types 0 and 9 share the system view, which gets no bubble style and uses
			// SystemMessageHolder.
			case 0:
			case 9: {
				MessageSystemView messageSystemView = (MessageSystemView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.message_system_item_view, parent, false);
				viewHolder = new SystemMessageHolder(this, messageSystemView);
				break;
			}
			case 7: {
				MessageGiftView messageGiftView = (MessageGiftView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.message_gift_item_view, parent, false);
				messageGiftView.setGiftStyle(avatarSize, arrowWidth, horizontalPadding, verticalPadding, maxImageSize, colorFilter, innerMaxWidth,
						giftSize);
				viewHolder = new ContentMessageHolder(this, messageGiftView);
				break;
			}
			// Any type not listed above, including new or unknown codes, falls back to the
			// unsupported view instead of failing.
			default: {
				MessageUnsupportedView messageUnsupportedView = (MessageUnsupportedView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.message_unsupported_item_view, parent, false);
				messageUnsupportedView.setBubbleStyleWithWidth(avatarSize, arrowWidth, horizontalPadding, verticalPadding, maxImageSize,
						colorFilter, textMaxWidth);
				viewHolder = new UnsupportedMessageHolder(this, messageUnsupportedView);
				break;
			}
		}
		return viewHolder;
	}

	@Override public void onBindViewHolder(MessageViewHolder holder, int position) {
		Message message = messages.get(position);
		if (holder instanceof BaseMessageHolder) {
			// The first row has no previous message, so it always counts as a new sender.
			Message previousMessage = position - 1 >= 0 ? messages.get(position - 1) : null;
			// Direction is worked out from the current user's id on every bind, not stored in the
			// holder.
			boolean incoming = message.incoming(currentUser.getId());
			// true when this message starts a new run from a different sender
			boolean newSender = previousMessage == null || previousMessage.getUserId() != message.getUserId();
			((BaseMessageHolder) holder).bind(message, incoming, newSender);
		} else {
			((SystemMessageHolder) holder).bind(message);
		}
	}

	/**
	 * Must return the same codes the switch in onCreateViewHolder handles.
	 */
	@Override public int getItemViewType(int position) {
		return messages.get(position).getType();
	}

	@Override public int getItemCount() {
		return messages.size();
	}
}
