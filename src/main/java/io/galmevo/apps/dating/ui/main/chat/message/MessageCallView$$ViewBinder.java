/*
 * Adds the call icon to the text-message bindings. bind runs the parent binders first, so the
 * shared row views and messageText are set before messageCall. unbind clears the parent fields
 * first, then messageCall.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class MessageCallView$$ViewBinder<T extends MessageCallView> extends BaseMessageTextView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_call, "field 'messageCall'");
    target.messageCall = finder.castView(view, R.id.message_call, "field 'messageCall'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageCall = null;
  }
}
