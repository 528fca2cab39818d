/*
 * Shows a gift message in a chat bubble: an icon and name found in GiftCatalog by the message
 * content. Incoming gifts also show a bold cash line built from the message metadata. Bubble
 * width, background, base layout and padding follow the same order as the other text rows.
 * setGiftStyle must run first so the colors and width are set.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.Bind;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.GiftCatalog;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.call.CallInfo;

public class MessageGiftView extends BaseMessageTextView {
  int iconColor;
  @Bind(R.id.message_gift) ImageView giftIcon;

  public MessageGiftView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setGiftStyle(int basePaddingStart,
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
    messageText.setMaxWidth(maxBubbleWidth);
    applyBubbleBackground(bubbleView, incoming, shouldDisplayAvatar);
    super.bindMessage(message, userMe, userPeer, incoming, shouldDisplayAvatar);
    if (incoming) {
      bubbleView.setPadding(
          shouldDisplayAvatar ? horizontalPadding + paddingOffset : horizontalPadding,
          verticalPadding, horizontalPadding, verticalPadding);
      messageText.setTextColor(textColor);
    } else {
      bubbleView.setPadding(horizontalPadding, verticalPadding,
          shouldDisplayAvatar ? horizontalPadding + paddingOffset : horizontalPadding, verticalPadding);
      messageText.setTextColor(0xFF212121);
    }

    // These defaults remain when no catalog entry matches, including when the content is null or
    // empty.
    int giftIconId = R.drawable.ic_heart_gift_white_24dp;
    int giftName = R.string.unknown_gift;
    // The scan stops at the first entry whose id set contains the content. If an id appears in
    // more than one entry, the earlier entry wins.
    for (CallInfo info : GiftCatalog.gifts) {
      if (info.ids.contains(message.getContent())) {
        giftIconId = info.iconRes;
        giftName = info.nameRes;
        break;
      }
    }

    giftIcon.setImageResource(giftIconId);
    if (incoming) {
      giftIcon.setColorFilter(textColor);
      // For incoming gifts, the metadata bytes are decoded with the platform charset and
      // HTML-encoded before being placed in the markup, so their text is shown literally. Metadata
      // must be non-null here.
      messageText.setText(Html.fromHtml("<b>" + getContext().getString(R.string.cash_format, TextUtils.htmlEncode(new String(message.getMetadata()))) + "</b><br>" +
          getContext().getString(R.string.gift_received_message, getContext().getString(giftName))));
    } else {
      giftIcon.setColorFilter(iconColor);
      messageText.setText(getContext().getString(R.string.gift_sent_message, getContext().getString(giftName)));
    }
  }
}
