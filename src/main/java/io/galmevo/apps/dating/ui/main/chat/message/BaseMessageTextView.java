/*
 * Base for message rows whose bubble holds text, such as calls and gifts. It keeps a maximum
 * bubble width that subclasses apply to messageText when they bind a message.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public abstract class BaseMessageTextView extends BaseMessageView {
  @Bind(R.id.message_text) protected TextView messageText;
  /**
   * Maximum width in pixels for messageText. It is set by setBubbleStyleWithWidth or a subclass
   * style setter, and is zero until one of them runs.
   */
  int maxBubbleWidth;

  public BaseMessageTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs after inflation, so the child views with the bound ids already exist when they are
    // looked up.
    ButterKnife.bind(this);
  }

  public void setBubbleStyleWithWidth(int basePaddingStart,
      int paddingOffset,
      int horizontalPadding,
      int verticalPadding,
      int textColor,
      ColorFilter filter,
      int maxBubbleWidth) {
    super.setBubbleStyle(basePaddingStart, paddingOffset, horizontalPadding, verticalPadding, textColor, filter);
    this.maxBubbleWidth = maxBubbleWidth;
  }
}
