/*
 * Looks up the activity's five views by id in the bound source, casts each to its field type and
 * assigns it, then attaches a debounced click listener to the empty image that calls
 * onEmptyImageClick. unbind clears the same fields so the activity stops holding the views.
 */
package io.galmevo.apps.dating.ui.main.notification;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

public class NotificationsActivity$$ViewBinder<T extends NotificationsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // a renamed or removed view fails at bind time instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.progress_holder, "field 'progressHolder'");
    target.progressHolder = finder.castView(view, R.id.progress_holder, "field 'progressHolder'");
    view = finder.findRequiredView(source, R.id.empty_holder, "field 'emptyHolder'");
    // emptyHolder is declared as a plain View, so no cast is needed.
    target.emptyHolder = view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage' and method 'onEmptyImageClick'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so rapid taps call onEmptyImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmptyImageClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.list = null;
    target.progressHolder = null;
    target.emptyHolder = null;
    target.emptyImage = null;
  }
}
