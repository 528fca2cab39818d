/*
 * ButterKnife view binder for ProfileFragment. bind looks up the list and progress views in the
 * inflated source and assigns them to the fragment's fields, and unbind sets both fields back to
 * null.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is missing, so a layout without
    // R.id.list or R.id.progress stops binding here.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.progress = null;
  }
}
