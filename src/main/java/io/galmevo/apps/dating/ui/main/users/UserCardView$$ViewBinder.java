/*
 * Binds the four child views of a UserCardView layout to its fields, and clears those fields again
 * in unbind.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class UserCardView$$ViewBinder<T extends UserCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.username_text, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.username_text, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'infoText'");
    target.infoText = finder.castView(view, R.id.info_text, "field 'infoText'");
    view = finder.findRequiredView(source, R.id.status_message_text, "field 'introText'");
    target.introText = finder.castView(view, R.id.status_message_text, "field 'introText'");
  }

  /**
   * After this runs, the card's view fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.profileImage = null;
    target.usernameText = null;
    target.infoText = null;
    target.introText = null;
  }
}
