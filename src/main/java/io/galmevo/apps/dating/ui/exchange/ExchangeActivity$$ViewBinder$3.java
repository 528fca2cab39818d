/*
 * Click listener on ButterKnife's debouncing base class, so taps that follow each other too
 * closely are filtered out. Each accepted tap calls the activity's onPaymentHolderClick.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExchangeActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final ExchangeActivity$$ViewBinder binder;

  final ExchangeActivity target;

  ExchangeActivity$$ViewBinder$3(ExchangeActivity$$ViewBinder binder, ExchangeActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onPaymentHolderClick();
  }
}
