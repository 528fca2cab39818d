/*
 * Shows a call entry in a chat bubble: a video-camera icon and a text line made of a call prefix
 * plus either the call length or a call outcome. bindMessage sets width and background, delegates
 * layout to the base row, then pads the bubble and fills the icon and text from the message
 * content. setCallStyle must run before binding so the paddings, colors and width are set.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.Bind;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.util.NumberParser;

public class MessageCallView extends BaseMessageTextView {
  int iconColor;
  @Bind(R.id.message_call) ImageView messageCall;

  public MessageCallView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Same as setBubbleStyleWithWidth, plus the icon tint used for outgoing calls.
   */
  public void setCallStyle(int basePaddingStart,
      int paddingOffset,
      int horizontalPadding,
      int verticalPadding,
      int textColor,
      ColorFilter filter,
      int maxBubbleWidth,
      int iconColor) {
    super.setBubbleStyle(basePaddingStart, paddingOffset, horizontalPadding, verticalPadding, textColor, filter);
    this.maxBubbleWidth = maxBubbleWidth;
    this.iconColor = iconColor;
  }

  @Override public void bindMessage(Message message,
      User userMe,
      User userPeer,
      boolean incoming,
      boolean shouldDisplayAvatar) {
    // The background is set before the base layout and the padding after it, so the padding here
    // is applied last.
    messageText.setMaxWidth(maxBubbleWidth);
    applyBubbleBackground(bubbleView, incoming, shouldDisplayAvatar);
    super.bindMessage(message, userMe, userPeer, incoming, shouldDisplayAvatar);
    if (incoming) {
      // The arrow side is padded by paddingOffset only when the avatar, and with it the arrowed
      // bubble, is shown.
      bubbleView.setPadding(
          shouldDisplayAvatar ? horizontalPadding + paddingOffset : horizontalPadding,
          verticalPadding, horizontalPadding, verticalPadding);
      messageText.setTextColor(textColor);
    } else {
      bubbleView.setPadding(horizontalPadding, verticalPadding,
          shouldDisplayAvatar ? horizontalPadding + paddingOffset : horizontalPadding, verticalPadding);
      messageText.setTextColor(0xFF212121);
    }

    messageCall.setImageResource(R.drawable.ic_videocam_white_24dp);
    // call duration in seconds, or a negative call result code
    Integer duration = NumberParser.parseIntOrDefault(message.getContent(), 0);
    // Incoming icons match the incoming text color, and outgoing icons use iconColor.
    if (incoming) {
      messageCall.setColorFilter(textColor);
    } else {
      messageCall.setColorFilter(iconColor);
    }
    // The flag passed to collectCallPrefix is true only when the message type is 6.
    boolean video = message.getType() == 6;
    // A positive duration is shown as minutes and seconds. For example, 125 gives 125/60 = 2 and
    // 125%60 = 5, which shows as 02:05. Minutes are not capped, so 6000 shows as 100:00.
    if (duration > 0) {
      messageCall.setAlpha(1.0f);
      String prefix = Message.collectCallPrefix(getResources(), video);
      messageText.setText(prefix + String.format("%02d:%02d", duration / 60, duration % 60));
    } else {
      // Calls that did not complete get a dimmed icon.
      messageCall.setAlpha(0.7f);
      // Content that is missing or not a number parses to 0 and shows the calling text. Negative
      // codes map to fixed outcome strings, and any other negative value shows unknown.
      switch (duration) {
        case 0:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.calling));
          break;
        case -2:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.call_cancelled));
          break;
        case -5:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.call_rejected));
          break;
        case -3:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.no_answer));
          break;
        case -4:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.line_is_busy));
          break;
        case -1:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.missed_call));
          break;
        default:
          messageText.setText(Message.collectCallPrefix(getResources(), video) + getResources().getString(R.string.unknown));
      }
    }
  }
}
