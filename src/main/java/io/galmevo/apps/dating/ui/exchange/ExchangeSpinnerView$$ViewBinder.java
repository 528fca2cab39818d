/*
 * Extends the item-view binder. bind lets the parent bind its fields first and then looks up the
 * required spinner view, casts it and assigns it. unbind clears the parent's fields and then the
 * spinner.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class ExchangeSpinnerView$$ViewBinder<T extends io.galmevo.apps.dating.ui.exchange.ExchangeSpinnerView> extends io.galmevo.apps.dating.ui.exchange.ExchangeItemView$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    // The parent binds first, so the inherited fields are set before this subclass adds its
    // spinner.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.spinner = null;
  }
}
