/*
 * Binds and clears the six view fields of NewPaymentDialogFragment. bind looks up each id in the
 * source view, casts it to the field's type and assigns it. ButterKnife's findRequiredView throws
 * with the given field description if an id is missing, so the inflated layout must contain all
 * six views. unbind sets every field back to null, and the fragment relies on that after
 * onDestroyView.
 */
package io.galmevo.apps.dating.ui.dialog;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class NewPaymentDialogFragment$$ViewBinder<T extends NewPaymentDialogFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T fragment, Object source) {
    // A description such as "field 'paymentSpinner'" appears only in the error raised for a
    // missing or wrongly typed view.
    fragment.paymentSpinner = finder.castView(finder.findRequiredView(source, R.id.payment_spinner,
        "field 'paymentSpinner'"), R.id.payment_spinner, "field 'paymentSpinner'");
    fragment.bankSpinner = finder.castView(finder.findRequiredView(source, R.id.bank_spinner,
        "field 'bankSpinner'"), R.id.bank_spinner, "field 'bankSpinner'");
    fragment.holder_1 = finder.castView(finder.findRequiredView(source, R.id.input_holder1,
        "field 'holder_1'"), R.id.input_holder1, "field 'holder_1'");
    fragment.holder_2 = finder.castView(finder.findRequiredView(source, R.id.input_holder2,
        "field 'holder_2'"), R.id.input_holder2, "field 'holder_2'");
    fragment.input1 = finder.castView(finder.findRequiredView(source, R.id.input1, "field 'input1'"),
        R.id.input1, "field 'input1'");
    fragment.input2 = finder.castView(finder.findRequiredView(source, R.id.input2, "field 'input2'"),
        R.id.input2, "field 'input2'");
  }

  @Override public void unbind(T fragment) {
    fragment.paymentSpinner = null;
    fragment.bankSpinner = null;
    fragment.holder_1 = null;
    fragment.holder_2 = null;
    fragment.input1 = null;
    fragment.input2 = null;
  }
}
