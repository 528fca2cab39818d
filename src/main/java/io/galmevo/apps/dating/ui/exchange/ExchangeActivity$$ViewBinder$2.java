/*
 * Click listener built on ButterKnife's debouncing base class, which filters taps that follow each
 * other too closely before doClick runs. Each accepted tap calls the activity's onRequestClick.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExchangeActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final ExchangeActivity$$ViewBinder binder;

  final ExchangeActivity target;

  ExchangeActivity$$ViewBinder$2(ExchangeActivity$$ViewBinder binder, ExchangeActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onRequestClick();
  }
}
