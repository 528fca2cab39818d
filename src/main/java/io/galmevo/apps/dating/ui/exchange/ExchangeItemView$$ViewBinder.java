package io.galmevo.apps.dating.ui.exchange;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * ExchangeItemView binds no views of its own, so there is nothing to find or clear here; the
 * subclass binders call it first all the same.
 */
public class ExchangeItemView$$ViewBinder<T extends io.galmevo.apps.dating.ui.exchange.ExchangeItemView> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
  }

  @Override
  public void unbind(T target) {
  }
}
