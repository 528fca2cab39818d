/*
 * Each test starts logged in as Arin through the rule, with three more users signed up first, then
 * drives the Users tab through the UsersTab helpers. Lists and statuses come from the server
 * asynchronously, so every check on them polls with waitFor rather than asserting once. Another
 * user acts only through an OtherClient built from that user's credentials, closed by
 * try-with-resources so the session ends before Arin looks. Spinner choices are passed as enum
 * ordinals, so the spinners' entries must stay in the enums' order.
 */
package io.galmevo.apps.dating.ui.main.users;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.UsersTab.list;
import static io.galmevo.apps.dating.UsersTab.names;
import static io.galmevo.apps.dating.UsersTab.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.TextView;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.payment.proto.PurchaseRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.UsersTab;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.option.Region;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;
import io.galmevo.apps.dating.ui.dialog.UserDialogFragment;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatScreen;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's Users tab against the backend stand-in, where Bora, Cara and Dana joined in
 * that order after Arin, who browses: the grid in the sort chosen in the toolbar and the filters
 * chosen on the page, the weekly ranking, and a user's card. The others act from their own devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UsersTabTest {
  /**
   * The rule supplies Arin's session (tab.user), further sign-ups and the server's records
   * (tab.server()), which the report checks read back.
   */
  @Rule public final MoreTab tab = new MoreTab("Arin");
  private LoginResponse bora;
  private LoginResponse cara;

  /**
   * The order of these sign-ups is what the JOINED sort is checked against: Dana, Cara, Bora,
   * newest first. Dana gets no field because no test acts as her.
   */
  @Before public void signUpTheOthers() {
    bora = tab.signUp("Bora");
    cara = tab.signUp("Cara");
    tab.signUp("Dana");
  }

  @Test public void gridListsTheUsersInTheChosenSort() throws Exception {
    // Bora was online last.
    try (OtherClient device = new OtherClient(bora.auth)) {
      // A call made with Bora's credentials is what the expected LOGINED order relies on; the
      // empty request's content is never checked.
      device.stub().getPoint(new UserIdRequest());
    }
    MainActivity main = UsersTab.open();
    select(main, R.id.toolbar_spinner, UserSortOrder.LOGINED.ordinal());
    // Arin is a woman, so the grid starts with men only: none here.
    assertEquals(GenderFilter.MALE.ordinal(), UsersTab.spinner(main, R.id.gender_spinner).getSelectedItemPosition());
    select(main, R.id.gender_spinner, GenderFilter.ALL.ordinal());
    // Arin is absent from the expected list, so the grid shows only the other users. Bora is first
    // from the call above, then Dana and Cara in reverse join order.
    waitFor("last online first", () -> names(main).equals(Arrays.asList("Bora", "Dana", "Cara")));

    select(main, R.id.toolbar_spinner, UserSortOrder.JOINED.ordinal());
    waitFor("newest first", () -> names(main).equals(Arrays.asList("Dana", "Cara", "Bora")));
  }

  @Test public void regionWithNobodyInItEmptiesTheGrid() throws Exception {
    MainActivity main = UsersTab.everyone(UserSortOrder.LOGINED, 3);

    select(main, R.id.continent_spinner, Region.AFRICA.ordinal());
    waitFor("an empty grid", () -> list(main).getAdapter().getItemCount() == 0);
    // The child count is checked as well as the item count, so no stale card may remain on screen
    // once the adapter is empty.
    assertEquals(0, list(main).getChildCount());
  }

  @Test public void rankingListsThisWeeksSpendersHighestFirst() throws Exception {
    // The two spends differ so the order is decided: Cara must come out above Bora, as in the
    // expected Cara 50 before Bora 4.
    spendHearts(bora, "m.4");
    spendHearts(cara, "m.50");

    MainActivity main = UsersTab.open();
    select(main, R.id.toolbar_spinner, UserSortOrder.RANKING.ordinal());
    // The sort swaps in a RankingAdapter. A count of 3 covers position 0, which the loop below
    // skips, plus the two spenders; Dana spent nothing and is not expected.
    waitFor("the ranking", () -> list(main).getAdapter() instanceof RankingAdapter
        && list(main).getAdapter().getItemCount() == 3);
    // Rows must be laid out first: findViewHolderForAdapterPosition returns null for a position
    // not yet bound, and the loop would throw.
    idle();
    List<String> ranked = new ArrayList<>();
    for (int i = 1; i < 3; i++) {
      View row = list(main).findViewHolderForAdapterPosition(i).itemView;
      ranked.add(((TextView) row.findViewById(R.id.ranking_user_item_user)).getText() + " "
          + ((TextView) row.findViewById(R.id.ranking_user_item_score)).getText());
    }
    assertEquals(Arrays.asList("Cara 50", "Bora 4"), ranked);
  }

  @Test public void userCardShowsTheFreshStatusAndOpensTheProfile() throws Exception {
    MainActivity main = UsersTab.everyone(UserSortOrder.LOGINED, 3);
    // Bora steps away after the grid was loaded.
    try (OtherClient device = new OtherClient(bora.auth)) {
      UserIdRequest away = new UserIdRequest();
      // The value set here is what the card must later read back as away through
      // PresenceFlags.isAway.
      away.userId = 4;
      device.stub().updateStatus(away);
    }

    UsersTab.tapCard(main, "Bora");
    UserDialogFragment card = (UserDialogFragment) main.getSupportFragmentManager().findFragmentByTag("user_dialog");
    assertNotNull(card);
    View view = card.getView();
    assertTrue(((TextView) view.findViewById(R.id.info_text)).getText().toString().contains("Bora"));
    UserStatusImageView photo = (UserStatusImageView) view.findViewById(R.id.profile_image);
    // The grid was loaded before Bora's update, so the away state must come from a fresh fetch
    // made when the card opens.
    waitFor("the status from the server", () -> PresenceFlags.isAway(photo.getUserStatus()));

    // More, Report, a reason: the report reaches the backend.
    PopupMenu more = new PopupMenu(main, view);
    more.inflate(R.menu.profile);
    // The PopupMenu only supplies a real MenuItem with the report id; no popup is shown.
    card.onMenuItemClick(more.getMenu().findItem(R.id.report)); // as the card's More menu calls it
    idle();
    ChatScreen.tapSheetRow(main.getString(R.string.report_reason_hateful));
    waitFor("the report at the backend",
        () -> tab.server().reportsAbout(bora.user.id).equals(Arrays.asList("user 1 by " + tab.user.user.id)));

    view.findViewById(R.id.view_profile_button).performClick();
    idle();
    // Robolectric records the started activity instead of launching it, so the intent is read back
    // here.
    Intent profile = shadowOf(main).getNextStartedActivity();
    assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
    // With -1 as the default, a missing extra fails the check.
    assertEquals(bora.user.id, profile.getLongExtra("u.id", -1));
  }

  /** A user buys hearts on Google Play and spends them on a message pack, on that user's device. */
  private static void spendHearts(LoginResponse user, String pack) {
    try (OtherClient device = new OtherClient(user.auth)) {
      // Each spender first gets 100 hearts, so either pack is affordable.
      device.buyHearts("h.100");
      PurchaseRequest item = new PurchaseRequest();
      item.eventName = pack;
      device.stub().purchaseItem(item);
    }
  }
}
