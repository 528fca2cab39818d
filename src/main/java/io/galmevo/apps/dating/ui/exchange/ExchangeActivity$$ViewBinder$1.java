/*
 * Long-press listener that forwards to the activity's onPaymentHolderLongClick and returns its
 * boolean, which tells Android whether the long press was consumed.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

class ExchangeActivity$$ViewBinder$1 implements View.OnLongClickListener {
  final ExchangeActivity$$ViewBinder binder;

  final ExchangeActivity target;

  ExchangeActivity$$ViewBinder$1(ExchangeActivity$$ViewBinder binder, ExchangeActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public boolean onLongClick(View view) {
    return target.onPaymentHolderLongClick();
  }
}
