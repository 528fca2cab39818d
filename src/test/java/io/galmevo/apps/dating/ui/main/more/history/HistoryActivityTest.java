/*
 * Checks the hearts and cash history screens reached through Settings. Arin's hearts are first
 * changed by a purchase and a status sync. Each history is then opened from its Settings row, and
 * the test waits for loading to end before reading the balance and rows. openHistory reopens
 * Settings on every call, so the two histories come from separate activity instances.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.tapAndFollow;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.cashHistoryIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.heartsHistoryIndex;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.StatusSyncObservable;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hearts and cash histories, opened from Settings as the More tab reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HistoryActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void heartsHistoryListsWhatCameAndWentAndCashHistoryIsEmpty() throws Exception {
    MoreTab.buyHeartsOnPlay("h.100");
    // toBlocking().single() blocks until the observable emits its single item, so the sync has
    // finished before the history screen loads.
    StatusSyncObservable.create(RuntimeEnvironment.getApplication(), "m.4").toBlocking().single();

    HistoryActivity hearts = openHistory(heartsHistoryIndex);
    // A progress view turning GONE is the signal that loading ended; the fields are read directly
    // from the activity.
    waitFor("hearts history", () -> hearts.progress.getVisibility() == View.GONE);
    // The balance is 96, which equals the two rows asserted below: 100 minus 4.
    assertEquals("96", hearts.pointText.getText().toString());
    RecyclerView list = hearts.list;
    assertEquals(2, list.getAdapter().getItemCount());
    // Row 0 must show -4 and row 1 must show +100; these two asserts fix the list's order.
    assertEquals("-4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.point_log_point)).getText().toString());
    assertEquals("+100", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.point_log_point)).getText().toString());

    HistoryActivity cash = openHistory(cashHistoryIndex);
    waitFor("cash history", () -> cash.progress.getVisibility() == View.GONE);
    // With no cash entries, the empty text is visible and carries the no-cash message instead of
    // any rows.
    assertEquals(View.VISIBLE, cash.emptyText.getVisibility());
    assertEquals(cash.getString(R.string.no_cash_history), cash.emptyText.getText().toString());
  }

  /**
   * Opens Settings from the More tab, taps the row at the given adapter position and returns the
   * activity that the tap starts; the row must already be bound, or
   * findViewHolderForAdapterPosition returns null and this throws.
   */
  private static HistoryActivity openHistory(int row) {
    SettingsActivity settings = openFromMore(R.id.settings, SettingsActivity.class);
    RecyclerView rows = (RecyclerView) settings.findViewById(R.id.list);
    return tapAndFollow(settings, rows.findViewHolderForAdapterPosition(row).itemView, HistoryActivity.class);
  }
}
