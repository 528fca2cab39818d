/*
 * Binds a UserProfileActivity's views to its fields by resource id, and detaches them again. bind
 * looks up each required view in the source through the Finder, casts it to the field's type and
 * assigns it. The fab also gets a debounced click listener that calls onFabClick. unbind clears
 * the same nine fields, and bind must run before any of them is read.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

public class UserProfileActivity$$ViewBinder<T extends UserProfileActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // view is reused for each lookup. The string passed with each id names the field in the error
    // ButterKnife raises when that id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.profile_toolbar, "field 'profileToolbar'");
    target.profileToolbar = finder.castView(view, R.id.profile_toolbar, "field 'profileToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // calls onFabClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onFabClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_photo_cover, "field 'cover'");
    // cover is declared as a plain View, so it is assigned without a cast.
    target.cover = view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind so the activity holds no views after teardown.
    // The click listener set on the fab view is not removed here.
    target.toolbar = null;
    target.profileToolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.tabs = null;
    target.pager = null;
    target.fab = null;
    target.cover = null;
    target.profileImage = null;
  }
}
