/*
 * Looks up the views shared by every message row and assigns them to the target's fields. Each
 * findRequiredView fails at bind time when the id is absent from the inflated layout. unbind sets
 * every field it bound back to null. Subclass binders extend this one and call it first.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class BaseMessageView$$ViewBinder<T extends BaseMessageView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.message_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageBubbleContainer'");
    target.messageBubbleContainer = finder.castView(view, R.id.message_content, "field 'messageBubbleContainer'");
    view = finder.findRequiredView(source, R.id.message_timestamp_left, "field 'leftTimestampText'");
    target.leftTimestampText = finder.castView(view, R.id.message_timestamp_left, "field 'leftTimestampText'");
    view = finder.findRequiredView(source, R.id.message_timestamp_right, "field 'rightTimestampText'");
    target.rightTimestampText = finder.castView(view, R.id.message_timestamp_right, "field 'rightTimestampText'");
    // bubbleView is declared as a plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.message_bubble, "field 'bubbleView'");
    target.bubbleView = view;
  }

  /**
   * Nulling the references stops the row from holding views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.messageBubbleContainer = null;
    target.leftTimestampText = null;
    target.rightTimestampText = null;
    target.bubbleView = null;
  }
}
