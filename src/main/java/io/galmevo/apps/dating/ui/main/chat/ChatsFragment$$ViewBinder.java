/*
 * Wires the list, the empty-state container, its image and its title text into ChatsFragment's
 * fields by resource id, and nulls them on unbind.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class ChatsFragment$$ViewBinder<T extends io.galmevo.apps.dating.ui.main.chat.ChatsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty_holder, "field 'emptyHolder'");
    // emptyHolder is declared as a plain View, so the found view is stored without a cast. The
    // other three fields are cast to their declared types.
    target.emptyHolder = view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitleText'");
    target.emptyTitleText = finder.castView(view, R.id.empty_title, "field 'emptyTitleText'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
    target.emptyHolder = null;
    target.emptyImage = null;
    target.emptyTitleText = null;
  }
}
