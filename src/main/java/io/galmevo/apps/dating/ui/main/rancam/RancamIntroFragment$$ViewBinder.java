/*
 * ButterKnife-generated binder for RancamIntroFragment: bind assigns the required switcher view
 * and routes start-button clicks through a debouncing listener to onStartClick; unbind clears only
 * switcher.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class RancamIntroFragment$$ViewBinder<T extends RancamIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
    target.switcher = finder.castView(view, R.id.switcher, "field 'switcher'");
    // findRequiredView throws if the inflated layout lacks this id, so the layout must contain a
    // start view.
    view = finder.findRequiredView(source, R.id.start, "method 'onStartClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onStartClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.switcher = null;
  }
}
