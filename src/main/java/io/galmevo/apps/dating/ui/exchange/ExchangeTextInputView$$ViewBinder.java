/*
 * Extends the item-view binder. bind fills the parent's fields first, then finds the required
 * input holder, casts it and assigns it. unbind clears the parent's fields and then the holder.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class ExchangeTextInputView$$ViewBinder<T extends io.galmevo.apps.dating.ui.exchange.ExchangeTextInputView> extends io.galmevo.apps.dating.ui.exchange.ExchangeItemView$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    // The parent binds first, so the inherited fields exist before the holder is added.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.input_holder, "field 'holder'");
    target.holder = finder.castView(view, R.id.input_holder, "field 'holder'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.holder = null;
  }
}
