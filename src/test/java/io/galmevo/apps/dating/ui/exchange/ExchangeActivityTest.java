/*
 * Robolectric tests of the exchange screen, reached from the More tab. Server state is set up
 * outside the UI first: addPaypal posts a PayPal method, and earnCashFromAGift has a second user
 * send a paid gift. The screen is then opened and driven through its payment dialog, cash spinner
 * and request button. Results are checked on screen and again on the server through InfoLoader and
 * RequestListLoader. Server calls finish asynchronously, so the tests wait on the progress,
 * add-payment and spinner visibilities instead of asserting right after a click.
 */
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
import android.widget.TextView;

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

  @Test public void listedMethodShowsItsDetailsCanBeDeletedAndADuplicateIsRefused() throws Exception {
    // Added through the API before the screen opens, so the screen finds it already on the server.
    addPaypal("arin@example.com"); // on an earlier visit
    ExchangeActivity exchange = openExchange();
    // endsWith skips whatever prefix the adapter puts before the closing bracket and checks only
    // the name and email.
    assertTrue(row(exchange).endsWith(") Arin Kim - arin@example.com"));

    // A long press shows the method with a delete button; deleting asks once more.
    exchange.findViewById(R.id.payment_holder).performLongClick();
    idle();
    AlertDialog shown = dialog(exchange);
    assertEquals("arin@example.com", ((EditText) shown.findViewById(R.id.input1)).getText().toString());
    assertEquals("Arin Kim", ((EditText) shown.findViewById(R.id.input2)).getText().toString());
    // Negative on the details form is delete; the confirmation that follows is a separate dialog,
    // answered with positive.
    shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);

    // Once the method is gone, the add entry comes back and the spinner hides; waiting on
    // visibility covers the server call.
    waitFor("method deleted", () -> exchange.addPayment.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, exchange.paymentSpinner.getVisibility());
    assertTrue(shows(exchange, exchange.getString(R.string.add_payment_method)));
    // The server also reports no methods, not only the screen.
    assertEquals(0, InfoLoader.load().toBlocking().single().payments.length);
    // With no method left, a payout asks for one.
    exchange.requestButton.performClick();
    idle();
    assertTrue(shows(exchange, exchange.getString(R.string.payment_not_set)));

    // The same method, added meanwhile from another device, is refused on this screen.
    addPaypal("arin@example.com");
    addOnScreen(exchange, "arin@example.com");
    // Progress hides when the add call ends, whether or not it was refused.
    waitFor("add refused", () -> exchange.progress.getVisibility() == View.GONE);
    assertTrue(shows(exchange, exchange.getString(R.string.payment_option_already_exists)));
    assertEquals(View.VISIBLE, exchange.addPayment.getVisibility());
    assertEquals(View.GONE, exchange.paymentSpinner.getVisibility());
    // Still one method: the refused add stored nothing.
    assertEquals(1, InfoLoader.load().toBlocking().single().payments.length);
  }

  @Test public void payoutRightAfterAddingAMethodAndLargerThanTheCashIsRefused() throws Exception {
    earnCashFromAGift(1000);
    ExchangeActivity exchange = openExchange();
    // The cash label uses a grouping separator, so 1000 is shown as 1,000.
    assertEquals("1,000", exchange.cashText.getText().toString());
    addOnScreen(exchange, "arin@example.com");
    waitFor("method shown", () -> exchange.paymentSpinner.getVisibility() == View.VISIBLE);
    assertTrue(row(exchange).endsWith(") Arin Kim - arin@example.com"));

    // The selected amount is larger than the 1,000 cash, so the request is refused and the server
    // cash stays at 1000.
    exchange.cashSpinner.setSelection(1); // 3,000
    exchange.requestButton.performClick();
    idle();
    assertTrue(shows(exchange, exchange.getString(R.string.not_enough_cash_to_request)));
    assertEquals(1000, InfoLoader.load().toBlocking().single().cash);

    exchange.cashSpinner.setSelection(0); // 1,000: covered
    exchange.requestButton.performClick();
    // The payout takes the whole cash, so the label falls to 0 when the request completes.
    waitFor("payout requested", () -> "0".equals(exchange.cashText.getText().toString()));
    assertEquals(0, InfoLoader.load().toBlocking().single().cash);
    // Exactly one payout request is recorded on the server.
    assertEquals(1, RequestListLoader.load(new UserIdRequest()).toBlocking().single().size());
  }

  private ExchangeActivity openExchange() throws Exception {
    ExchangeActivity exchange = openFromMore(R.id.exchange, ExchangeActivity.class);
    // Waits for the screen's first load of methods and cash before the caller touches it.
    waitFor("payments loaded", () -> exchange.progress.getVisibility() == View.GONE);
    return exchange;
  }

  /** Taps the add entry and sends a PayPal method from the form that opens. */
  private static void addOnScreen(ExchangeActivity exchange, String email) {
    // With no method listed, a plain click on payment_holder opens the add form; a long click on a
    // listed method opens its details instead.
    exchange.findViewById(R.id.payment_holder).performClick();
    idle();
    AlertDialog form = dialog(exchange);
    // Outside Korea the form starts on PayPal, as bank deposit is for Korean banks only.
    assertEquals(1, ((Spinner) form.findViewById(R.id.payment_spinner)).getSelectedItemPosition());
    ((EditText) form.findViewById(R.id.input1)).setText(email);
    ((EditText) form.findViewById(R.id.input2)).setText("Arin Kim");
    // Sends the form; callers wait for the result, since the add completes asynchronously.
    form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The line the payment spinner shows for its selected method. */
  private static String row(ExchangeActivity exchange) {
    // With a null convertView, getView builds a fresh row for the selected position, the same text
    // the spinner displays.
    View row = exchange.paymentSpinner.getAdapter().getView(exchange.paymentSpinner.getSelectedItemPosition(), null, exchange.paymentSpinner);
    return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
  }

  private static AlertDialog dialog(ExchangeActivity exchange) {
    return (AlertDialog) ((DialogFragment) exchange.getSupportFragmentManager().findFragmentByTag("payment")).getDialog();
  }

  private static void addPaypal(String email) {
    PaypalAccount paypal = new PaypalAccount();
    paypal.email = email;
    paypal.name = "Arin Kim";
    PaymentRequest request = new PaymentRequest();
    // Type 1 is set together with PaypalAccount bytes serialized as a nano proto; the two are sent
    // as one request.
    request.type = 1;
    request.data = MessageNano.toByteArray(paypal);
    // Blocking on single() makes sure the method exists on the server before the caller goes on.
    UserFetchObservable.create(request).toBlocking().single();
  }

  /** Another user buys hearts on Google Play and sends a watch (1,000 hearts), which pays as cash. */
  private void earnCashFromAGift(int price) throws Exception {
    LoginResponse bora = tab.signUp("Bora");
    // The calls below run as the second user; the last line signs back in as the tab's user, whom
    // the screen needs.
    BackendUsers.signIn(bora);
    // The product id is built from the price, here h.1000.
    MoreTab.buyHeartsOnPlay("h." + price);
    ItemLoader.fetchItems().toBlocking().single(); // a message credit opens the chat
    ChatRequest chat = new ChatRequest();
    chat.recipientId = tab.user.user.id;
    chat.text = "hi";
    chat.uuid = UUID.randomUUID().toString();
    chat.type = 1;
    // The new chat's id is where the gift is sent.
    long chatId = ChannelManager.withBlockingStub(stub -> stub.startChat(chat)).chatId;
    GiftMessageRequest gift = new GiftMessageRequest();
    gift.chatId = chatId;
    gift.uuid = UUID.randomUUID().toString();
    gift.content = "g.v2.watch";
    ChannelManager.withBlockingStub(stub -> stub.sendGiftMessage(gift));
    BackendUsers.signIn(tab.user);
  }
}
