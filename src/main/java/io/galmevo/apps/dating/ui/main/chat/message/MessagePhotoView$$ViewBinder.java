/*
 * Adds the photo and progress indicator to the shared message-row bindings. bind runs the base
 * binder first, then sets messageImage and progressBar. unbind clears the base fields, then these
 * two.
 */
package io.galmevo.apps.dating.ui.main.chat.message;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class MessagePhotoView$$ViewBinder<T extends MessagePhotoView> extends BaseMessageView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_image, "field 'messageImage'");
    target.messageImage = finder.castView(view, R.id.message_image, "field 'messageImage'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageImage = null;
    target.progressBar = null;
  }
}
