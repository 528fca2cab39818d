/*
 * Connects ExchangeActivity's view fields to its inflated layout. For each id, bind looks up the
 * required view in the source, casts it to the field's type and assigns it, then attaches the
 * click and long-click listeners that forward to the activity's handlers. The description strings
 * passed alongside each id name the field or method involved. unbind only nulls the fields and
 * leaves the listeners in place on the views.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class ExchangeActivity$$ViewBinder<T extends io.galmevo.apps.dating.ui.exchange.ExchangeActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cash, "field 'cashText'");
    target.cashText = finder.castView(view, R.id.cash, "field 'cashText'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.payment_icon, "field 'paymentIcon'");
    target.paymentIcon = finder.castView(view, R.id.payment_icon, "field 'paymentIcon'");
    view = finder.findRequiredView(source, R.id.add_payment, "field 'addPayment'");
    target.addPayment = finder.castView(view, R.id.add_payment, "field 'addPayment'");
    view = finder.findRequiredView(source, R.id.currency, "field 'currencyText'");
    target.currencyText = finder.castView(view, R.id.currency, "field 'currencyText'");
    // The payment spinner is both stored as a field and given a long-click listener, so a long
    // press on the spinner behaves the same as one on the payment holder.
    view = finder.findRequiredView(source, R.id.payment_spinner, "field 'paymentSpinner' and method 'onPaymentHolderLongClick'");
    target.paymentSpinner = finder.castView(view, R.id.payment_spinner, "field 'paymentSpinner'");
    view.setOnLongClickListener(new ExchangeActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.cash_spinner, "field 'cashSpinner'");
    target.cashSpinner = finder.castView(view, R.id.cash_spinner, "field 'cashSpinner'");
    view = finder.findRequiredView(source, R.id.request_btn, "field 'requestButton' and method 'onRequestClick'");
    target.requestButton = finder.castView(view, R.id.request_btn, "field 'requestButton'");
    view.setOnClickListener(new ExchangeActivity$$ViewBinder$2(this, target));
    // The payment holder is never stored in a field. Only its click and long-click listeners are
    // registered, which is why unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.payment_holder, "method 'onPaymentHolderClick' and method 'onPaymentHolderLongClick'");
    view.setOnClickListener(new ExchangeActivity$$ViewBinder$3(this, target));
    view.setOnLongClickListener(new ExchangeActivity$$ViewBinder$4(this, target));
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.cashText = null;
    target.progress = null;
    target.paymentIcon = null;
    target.addPayment = null;
    target.currencyText = null;
    target.paymentSpinner = null;
    target.cashSpinner = null;
    target.requestButton = null;
  }
}
