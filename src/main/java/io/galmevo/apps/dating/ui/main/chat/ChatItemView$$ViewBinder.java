/*
 * Wires the six child views of a chat list row into ChatItemView's fields by resource id, and
 * clears them again on unbind.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class ChatItemView$$ViewBinder<T extends io.galmevo.apps.dating.ui.main.chat.ChatItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source layout, naming the field in
    // its message. castView then converts the found View to the field's declared type, such as
    // ImageView or TextView.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.profile_image, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.starred, "field 'starred'");
    target.starred = finder.castView(view, R.id.starred, "field 'starred'");
    view = finder.findRequiredView(source, R.id.user, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.user, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.message, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.message, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.timestamp, "field 'timestampText'");
    target.timestampText = finder.castView(view, R.id.timestamp, "field 'timestampText'");
    view = finder.findRequiredView(source, R.id.unread, "field 'unreadText'");
    target.unreadText = finder.castView(view, R.id.unread, "field 'unreadText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the row's references to its child views.
    target.photoView = null;
    target.starred = null;
    target.nameText = null;
    target.messageText = null;
    target.timestampText = null;
    target.unreadText = null;
  }
}
