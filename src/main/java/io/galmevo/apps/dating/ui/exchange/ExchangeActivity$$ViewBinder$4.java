/*
 * Long-press listener for the payment holder that forwards to onPaymentHolderLongClick and returns
 * its result, so Android knows whether the press was consumed.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

class ExchangeActivity$$ViewBinder$4 implements View.OnLongClickListener {
  final ExchangeActivity$$ViewBinder binder;

  final ExchangeActivity target;

  ExchangeActivity$$ViewBinder$4(ExchangeActivity$$ViewBinder binder, ExchangeActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public boolean onLongClick(View view) {
    return target.onPaymentHolderLongClick();
  }
}
