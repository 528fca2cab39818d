/*
 * Wires EditProfileActivity's four view fields to their layout views and clears them again. bind
 * looks up each view by id with the finder's required lookup, casts it into the target's field,
 * and gives the profile image a debounced click listener that calls onProfileClick. unbind nulls
 * the same fields so the activity keeps no views after teardown.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileClick'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProfileClick();
      }
    });
  }

  /**
   * Clears exactly the four fields set in bind; the click listener is not removed from the view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.list = null;
    target.appBarLayout = null;
    target.profileImage = null;
  }
}
