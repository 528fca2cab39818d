/*
 * One Robolectric test: MoreTab signs a user in, the exchange screen opens, its help dialog opens
 * from the menu, the contact button is pressed, and the intent the activity started is inspected.
 */
package io.galmevo.apps.dating.ui.dialog;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.exchange.ExchangeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact support from the payout FAQ (More tab, Exchange, help): a mail to support, in a chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportDialogFragmentTest {
  /**
   * MoreTab signs up a user with this display name and keeps the LoginResponse in user; its id is
   * checked in the mail body below.
   */
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void contactWritesAMailToSupport() throws Exception {
    ExchangeActivity exchange = openFromMore(R.id.exchange, ExchangeActivity.class);
    // clickMenuItem calls the options-item handler directly, so the toolbar never has to be drawn.
    shadowOf(exchange).clickMenuItem(R.id.help);
    idle();
    ContactSupportDialogFragment faq =
        (ContactSupportDialogFragment) exchange.getSupportFragmentManager().findFragmentByTag("help");
    ((AlertDialog) faq.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();

    // The chooser is the started intent; the mail intent travels inside it as EXTRA_INTENT and is
    // unwrapped next.
    Intent chooser = shadowOf(exchange).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());
    assertTrue(mail.getData().getSchemeSpecificPart().contains("<support@app.example>"));
    // The body must include the signed-in user's numeric id.
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(tab.user.user.id)));
  }
}
