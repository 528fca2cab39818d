/*
 * Connects StoreActivity to the views of its layout through ButterKnife. bind runs once the
 * content view is set, and fills the five fields the activity reads. It also hangs the free-hearts
 * click on its view. unbind clears those same five fields.
 */
package io.galmevo.apps.dating.ui.store;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

/**
 * Binds the store's fields by id; the free-hearts row gets its click listener.
 */
public class StoreActivity$$ViewBinder<T extends io.galmevo.apps.dating.ui.store.StoreActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws when the id is missing, so the store layout must hold all six
    // ids looked up here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.point, "field 'pointText'");
    target.pointText = finder.castView(view, R.id.point, "field 'pointText'");
    view = finder.findRequiredView(source, R.id.messages, "field 'messagesText'");
    target.messagesText = finder.castView(view, R.id.messages, "field 'messagesText'");
    view = finder.findRequiredView(source, R.id.heart_list, "field 'heartList'");
    target.heartList = finder.castView(view, R.id.heart_list, "field 'heartList'");
    view = finder.findRequiredView(source, R.id.token_list, "field 'tokenList'");
    target.tokenList = finder.castView(view, R.id.token_list, "field 'tokenList'");
    // The free-hearts view is looked up only to carry the listener; no field of the activity keeps
    // it.
    view = finder.findRequiredView(source, R.id.free_hearts, "method 'onFreeHeartsClick'");
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first has
    // been handled, so one quick double tap asks for one offer placement.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeHeartsClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The free-hearts listener is left on its view; only the field references are cleared.
    target.toolbar = null;
    target.pointText = null;
    target.messagesText = null;
    target.heartList = null;
    target.tokenList = null;
  }
}
