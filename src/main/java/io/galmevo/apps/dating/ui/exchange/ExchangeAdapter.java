/*
 * Renders each PaymentRequest in a list as one line of text: the verification status label in
 * parentheses, then details decoded from the item's data bytes according to its type. Types 0, 1
 * and 2 are parsed as bank, e-wallet and crypto payment messages and shown as "name - identifier".
 * Any exception thrown by parsing or inside the switch replaces the whole line with the
 * parse-failure string.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.backend.api.proto.payment.model.BankPayment;
import com.backend.api.proto.payment.model.CryptoPayment;
import com.backend.api.proto.payment.model.EwalletPayment;
import com.app.net.rpc.payment.proto.PaymentRequest;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.adapter.ArrayItemAdapter;

class ExchangeAdapter extends ArrayItemAdapter<PaymentRequest> {
  final ExchangeActivity activity;

  public ExchangeAdapter(ExchangeActivity activity, Context context, PaymentRequest[] items) {
    super(context, items);
    this.activity = activity;
  }

  /**
   * Expects convertView to contain a TextView with id android.R.id.text1.
   */
  @Override public void bindView(PaymentRequest item, int position, View convertView) {
    TextView textView = ButterKnife.findById(convertView, android.R.id.text1);

    StringBuilder stringBuilder = new StringBuilder();
    // Built outside the try, so an exception from the status lookup is not caught below.
    stringBuilder.append("(")
        .append(ExchangeActivity.getVerificationStatusText(getContext(), item.verificationStatus))
        .append(") ");

    try {
      // A type other than 0, 1 or 2 matches no case, so only the status prefix is shown, such as
      // "(label) ".
      switch (item.type) {
        case 0: {
          BankPayment bankPayment = BankPayment.parseFrom(item.data);
          // Bank details are left out when the verification status is 1
          if (item.verificationStatus != 1) {
            stringBuilder.append(bankPayment.bankName).append(" - ").append(bankPayment.accountNumber);
          }
          break;
        }
        case 1: {
          EwalletPayment ewalletPayment = EwalletPayment.parseFrom(item.data);
          stringBuilder.append(ewalletPayment.walletName)
              .append(" - ")
              .append(ewalletPayment.accountId);
          break;
        }
        case 2: {
          CryptoPayment cryptoPayment = CryptoPayment.parseFrom(item.data);
          stringBuilder.append(cryptoPayment.coinName)
              .append(" - ")
              .append(cryptoPayment.address);
          break;
        }
      }

      // Text is set only after the whole string is built, so a failed parse never shows a partial
      // line.
      textView.setText(stringBuilder.toString());
    } catch (Exception ignored) {
      textView.setText(R.string.parse_failure);
    }
  }
}
