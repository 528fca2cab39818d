package io.galmevo.apps.dating.ui.exchange;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.net.rpc.chat.proto.ChatRequest;
import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.backend.api.proto.exchange.payment.PaypalAccount;
import com.google.protobuf.nano.MessageNano;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.InfoLoader;
import io.galmevo.apps.dating.attendance.ItemLoader;
import io.galmevo.apps.dating.attendance.RequestListLoader;
import io.galmevo.apps.dating.attendance.UserFetchObservable;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cash and payouts from the More tab: payout methods kept on the server, and payouts that the
 * cash must cover.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void payoutMethodAddedShowsInTheListAndCanBeDeleted() throws Exception {
    ExchangeActivity exchange = openExchange();
    assertEquals(exchange.getString(R.string.add_payment_method), exchange.addPayment.getText().toString());

    exchange.findViewById(R.id.payment_holder).performClick();
    idle();
    AlertDialog form = dialog(exchange);
    // Outside Korea the form starts on PayPal, as bank deposit is for Korean banks only.
    assertEquals(1, ((Spinner) form.findViewById(R.id.payment_spinner)).getSelectedItemPosition());
    ((EditText) form.findViewById(R.id.input1)).setText("arin@example.com");
    ((EditText) form.findViewById(R.id.input2)).setText("Arin Kim");
    form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    waitFor("method shown", () -> exchange.paymentSpinner.getVisibility() == View.VISIBLE);
    assertEquals(1, exchange.paymentSpinner.getCount());
    assertEquals(1, InfoLoader.load().toBlocking().single().payments.length);

    // A long press shows the method with a delete button; deleting asks once more.
    exchange.findViewById(R.id.payment_holder).performLongClick();
    idle();
    AlertDialog shown = dialog(exchange);
    assertEquals("arin@example.com", ((EditText) shown.findViewById(R.id.input1)).getText().toString());
    shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);

    waitFor("method deleted", () -> exchange.addPayment.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, exchange.paymentSpinner.getVisibility());
    assertEquals(0, InfoLoader.load().toBlocking().single().payments.length);
  }

  @Test public void payoutLargerThanTheCashIsRefused() throws Exception {
    addPaypal("arin@example.com");
    earnCashFromAGift(1000);
    ExchangeActivity exchange = openExchange();
    assertEquals("1,000", exchange.cashText.getText().toString());

    exchange.cashSpinner.setSelection(1); // 3,000
    exchange.requestButton.performClick();
    idle();
    assertTrue(shows(exchange, exchange.getString(R.string.not_enough_cash_to_request)));
    assertEquals(1000, InfoLoader.load().toBlocking().single().cash);

    exchange.cashSpinner.setSelection(0); // 1,000: covered
    exchange.requestButton.performClick();
    waitFor("payout requested", () -> "0".equals(exchange.cashText.getText().toString()));
    assertEquals(0, InfoLoader.load().toBlocking().single().cash);
    assertEquals(1, RequestListLoader.load(new UserIdRequest()).toBlocking().single().size());
  }

  private ExchangeActivity openExchange() throws Exception {
    ExchangeActivity exchange = openFromMore(R.id.exchange, ExchangeActivity.class);
    waitFor("payments loaded", () -> exchange.progress.getVisibility() == View.GONE);
    return exchange;
  }

  private static AlertDialog dialog(ExchangeActivity exchange) {
    return (AlertDialog) ((DialogFragment) exchange.getSupportFragmentManager().findFragmentByTag("payment")).getDialog();
  }

  private static void addPaypal(String email) {
    PaypalAccount paypal = new PaypalAccount();
    paypal.email = email;
    paypal.name = "Arin Kim";
    PaymentRequest request = new PaymentRequest();
    request.type = 1;
    request.data = MessageNano.toByteArray(paypal);
    UserFetchObservable.create(request).toBlocking().single();
  }

  /** Another user buys hearts on Google Play and sends a watch (1,000 hearts), which pays as cash. */
  private void earnCashFromAGift(int price) throws Exception {
    LoginResponse bora = tab.signUp("Bora");
    BackendUsers.signIn(bora);
    MoreTab.buyHeartsOnPlay("h." + price);
    ItemLoader.fetchItems().toBlocking().single(); // a message credit opens the chat
    ChatRequest chat = new ChatRequest();
    chat.recipientId = tab.user.user.id;
    chat.text = "hi";
    chat.uuid = UUID.randomUUID().toString();
    chat.type = 1;
    long chatId = ChannelManager.withBlockingStub(stub -> stub.startChat(chat)).chatId;
    GiftMessageRequest gift = new GiftMessageRequest();
    gift.chatId = chatId;
    gift.uuid = UUID.randomUUID().toString();
    gift.content = "g.v2.watch";
    ChannelManager.withBlockingStub(stub -> stub.sendGiftMessage(gift));
    BackendUsers.signIn(tab.user);
  }
}
