/*
 * Binds the text view of a text-style message row, on top of the shared message row fields. bind
 * calls the base binder first, so avatar, bubble and timestamps are set before messageText. unbind
 * clears the base fields first, then messageText.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class BaseMessageTextView$$ViewBinder<T extends BaseMessageTextView> extends BaseMessageView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.message_text, "field 'messageText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageText = null;
  }
}
