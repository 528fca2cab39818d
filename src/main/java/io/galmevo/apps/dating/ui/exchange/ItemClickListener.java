/*
 * Dialog button listener bound to one PaymentRequest; on click it forwards that item, the dialog
 * and the clicked button index to the activity's delete-confirmation handler.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.content.DialogInterface;

import com.app.net.rpc.payment.proto.PaymentRequest;

final class ItemClickListener implements DialogInterface.OnClickListener {
  private final ExchangeActivity activity;
  private final PaymentRequest item;

  private ItemClickListener(ExchangeActivity activity, PaymentRequest item) {
    this.activity = activity;
    this.item = item;
  }

  public static DialogInterface.OnClickListener create(ExchangeActivity activity,
      PaymentRequest item) {
    return new ItemClickListener(activity, item);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.onDeletePaymentConfirmed(item, dialog, which);
  }
}
