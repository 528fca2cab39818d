/*
 * A ButterKnife binder that finds three required child views of a NotificationItemView by id,
 * casts them, and stores them in the view's fields; unbind clears those same fields.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class NotificationItemView$$ViewBinder<T extends NotificationItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is not in the layout, and the quoted field description is
    // what names the missing view in that error.
    target.profileView = finder.castView((View) finder.findRequiredView(source, R.id.notification_item_profile, "field 'profileView'"), R.id.notification_item_profile, "field 'profileView'");
    target.contentText = finder.castView((View) finder.findRequiredView(source, R.id.notification_item_content, "field 'contentText'"), R.id.notification_item_content, "field 'contentText'");
    target.timestampText = finder.castView((View) finder.findRequiredView(source, R.id.notification_item_timestamp, "field 'timestampText'"), R.id.notification_item_timestamp, "field 'timestampText'");
  }

  @Override public void unbind(T target) {
    // After unbind, the fields are null, so bind on the view must not run again until it is
    // rebound.
    target.profileView = null;
    target.contentText = null;
    target.timestampText = null;
  }
}
