/*
 * Each test opens the store from the More tab, waits for billing setup by watching the heart row
 * become enabled, then checks a purchase's effect in three places: the balance shown, AppPrefs,
 * and the server's heart history from MoreTab.heartHistory. The paid tests install a PaidBilling
 * before the store opens and then swap its public key into the app's helper. Only then is the
 * signed checkout result fed back with callOnActivityResult.
 */
package io.galmevo.apps.dating.ui.store;

import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrorix.inapp.v3.IabHelper;
import com.renrorix.inapp.v3.PurchaseManager;
import com.server.api.proto.point.model.PointLog;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.AppPrefs;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store from the More tab: hearts through Google Play (the billing stand-in answers unpaid;
 * only a test's Google Play takes a payment) and message packs bought with hearts.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void unpaidPurchaseGrantsNothing() throws Exception {
    StoreActivity store = openStore();
    // The row's enabled state is the only signal used that billing setup finished.
    waitFor("billing set up", () -> store.heartList.getChildAt(1).isEnabled());

    store.heartList.getChildAt(1).performClick(); // 100 hearts
    AppDriver.idle();

    // A stored payload shows the buy flow started, although nothing was paid.
    assertFalse(AppPrefs.getIabPayload(store, "h.100").isEmpty()); // the purchase was launched
    assertNull(shadowOf(store).getLastIntentSenderRequest()); // but there is no checkout to pay at
    assertEquals("0", store.pointText.getText().toString());
    assertEquals(0, AppPrefs.getPoint(store));
    assertTrue(MoreTab.heartHistory().isEmpty());
  }

  @Test public void paidPurchaseBringsTheServerVerifiedHearts() throws Exception {
    PaidBilling play = new PaidBilling();
    MoreTab.installBilling(play);
    StoreActivity store = openStore();
    // The key must be replaced before the purchase result arrives, or the signature from pay()
    // would be checked against another key.
    trustPlayKey(store, play.publicKey());
    waitFor("billing set up", () -> store.heartList.getChildAt(1).isEnabled());

    store.heartList.getChildAt(1).performClick(); // 100 hearts
    AppDriver.idle();
    // The request code is read from the launched checkout so the result goes back to the request
    // the app started.
    int requestCode = shadowOf(store).getLastIntentSenderRequest().requestCode;
    shadowOf(store).callOnActivityResult(requestCode, Activity.RESULT_OK, play.pay());

    waitFor("hearts shown", () -> "100".equals(store.pointText.getText().toString()));
    assertEquals(100, AppPrefs.getPoint(store));
    // History is newest first: in the message pack test, after a credit and then a spend, entry 0
    // is the spend.
    PointLog credit = (PointLog) MoreTab.heartHistory().get(0);
    assertEquals(1, credit.type);
    assertEquals(100, credit.amount);
    assertEquals(0, credit.source); // in-app purchase
  }

  @Test public void purchaseNotLaunchedByThisAppIsConsumedWithoutCredit() throws Exception {
    PaidBilling play = new PaidBilling();
    MoreTab.installBilling(play);
    StoreActivity store = openStore();
    trustPlayKey(store, play.publicKey());
    waitFor("billing set up", () -> store.heartList.getChildAt(1).isEnabled());

    store.heartList.getChildAt(1).performClick();
    AppDriver.idle();
    // pay() embeds the payload captured by getBuyIntent; overwriting the stored one afterwards
    // leaves the signed data valid but its payload unmatched.
    Intent paid = play.pay();
    AppPrefs.setIabPayload(store, "h.100", "another payload");
    shadowOf(store).callOnActivityResult(shadowOf(store).getLastIntentSenderRequest().requestCode,
        Activity.RESULT_OK, paid);

    String failed = store.getString(R.string.title_purchase_verification_failed);
    waitFor("verification failed", () -> MoreTab.dialogShows(failed));
    // An empty item list means consumePurchase removed the token; PaidBilling.getPurchases ignores
    // its arguments.
    waitFor("consumed", () -> play.getPurchases(3, "", "inapp", null)
        .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
    assertEquals(0, AppPrefs.getPoint(store));
    assertTrue(MoreTab.heartHistory().isEmpty());
  }

  @Test public void messagePackBoughtWithHeartsLowersTheBalanceShownAndTheServers() throws Exception {
    // The balance starts at 100 before the store opens, so the first checks read it directly.
    MoreTab.buyHeartsOnPlay("h.100");
    StoreActivity store = openStore();
    assertEquals("100", store.pointText.getText().toString());
    assertEquals("0", store.messagesText.getText().toString());

    store.tokenList.getChildAt(1).performClick(); // 10 messages for 50 hearts
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    // 100 minus 50 for the pack leaves 50.
    waitFor("balance shown", () -> "50".equals(store.pointText.getText().toString()));
    assertEquals("10", store.messagesText.getText().toString());
    assertEquals(50, AppPrefs.getPoint(store));
    PointLog spent = (PointLog) MoreTab.heartHistory().get(0);
    assertEquals(0, spent.type);
    assertEquals(50, spent.amount);

    // 300 hearts is more than the remaining 50, so the server must refuse.
    store.tokenList.getChildAt(2).performClick(); // 50 messages for 300 hearts: too dear
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    String refused = store.getString(R.string.not_enough_hearts_to_buy);
    waitFor("refusal shown", () -> shows(store, refused));
    assertEquals("50", store.pointText.getText().toString());
    // Two entries: the purchase credit and the single spend; the refusal recorded nothing.
    assertEquals(2, MoreTab.heartHistory().size());

    store.findViewById(R.id.free_hearts).performClick(); // the offer wall has nothing
    waitFor("no offers", () -> shows(store, store.getString(R.string.no_offers)));
    assertEquals(50, AppPrefs.getPoint(store));
  }

  private StoreActivity openStore() {
    return openFromMore(R.id.store, StoreActivity.class);
  }

  /** The test's Google Play signs with its own key: the app's helper is told to trust that one. */
  private static void trustPlayKey(StoreActivity store, String publicKey) throws Exception {
    // The chain store.purchaseManager, then its helper, then signatureBase64 uses private names,
    // so renaming any of them fails here with NoSuchFieldException. The key is set on the live
    // helper instance.
    Field manager = StoreActivity.class.getDeclaredField("purchaseManager");
    manager.setAccessible(true);
    Field helper = PurchaseManager.class.getDeclaredField("helper");
    helper.setAccessible(true);
    Field key = IabHelper.class.getDeclaredField("signatureBase64");
    key.setAccessible(true);
    key.set(helper.get(manager.get(store)), publicKey);
  }
}
