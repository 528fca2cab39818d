/*
 * Tests SettingsActivity, opened from the More tab, on a screen tall enough for each
 * SettingsAdapter index to have a bound holder. Local toggles are tapped and read back both from
 * AppPrefs and from the items of a freshly opened activity. The version row is compared against a
 * server version injected through a system property. The server-kept switches are checked against
 * the status a blocking RPC returns. Helpers tap a row and idle, read the adapter item behind a
 * position, and fetch that status.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.enterToSendIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.notificationIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.receiveCallsIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.restrictChatIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.soundIndex;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.versionIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.app.net.rpc.common.proto.UserIdRequest;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings from the More tab, on a screen tall enough to show every row: local preferences that
 * stay, the version check, and the two presence switches the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void preferencesChangedStayAfterReopening() throws Exception {
    SettingsActivity settings = openSettings();
    tap(settings, notificationIndex);
    tap(settings, enterToSendIndex);
    // Both preferences start on, so a single tap each leaves them false in AppPrefs.
    assertFalse(AppPrefs.isNotificationEnabled(settings));
    assertFalse(AppPrefs.isEnterToSend(settings));
    // Sound can't be changed while notifications are off.
    assertFalse(settings.list.findViewHolderForAdapterPosition(soundIndex).itemView.isEnabled());
    tap(settings, versionIndex);
    // Without an injected version, the version row reports that the build is the latest.
    assertTrue(shows(settings, settings.getString(R.string.version_latest)));
    settings.finish();

    SettingsActivity reopened = openSettings();
    // initialChecked is read from the new activity's items, so it reflects what was stored; sound
    // stays true because it was never tapped.
    assertFalse(toggle(reopened, notificationIndex).initialChecked);
    assertFalse(toggle(reopened, enterToSendIndex).initialChecked);
    assertTrue(toggle(reopened, soundIndex).initialChecked);
  }

  @Test public void aNewerVersionOnTheServerIsOfferedAtStartAndInSettings() throws Exception {
    // Setting backend.version one above BuildConfig.VERSION_CODE is what makes the update offer
    // appear; the finally block clears it so later tests in the same JVM see the default.
    System.setProperty("backend.version", String.valueOf(BuildConfig.VERSION_CODE + 1));
    try {
      Activity splash = AppDriver.launch();
      waitFor("the update offer", () -> AppDriver.dialog() != null);
      assertEquals(splash.getString(R.string.new_update_available), AppDriver.dialogMessage());
      // Declining with the negative button lets start-up continue, and AppDriver.next then moves
      // on to MainActivity.
      AppDriver.tapDialogButton(DialogInterface.BUTTON_NEGATIVE); // not now
      AppDriver.next(MainActivity.class);

      SettingsActivity settings = openSettings();
      // When an update exists, the version row's summaryRes holds the new-version drawable instead
      // of a text summary.
      assertEquals(R.drawable.ic_new_brown_24dp, ((SettingTextItem) ((SettingsAdapter) settings.list.getAdapter())
          .getItem(versionIndex)).summaryRes);
      tap(settings, versionIndex);
      assertEquals(settings.getString(R.string.new_update_available), AppDriver.dialogMessage());
    } finally {
      System.clearProperty("backend.version");
    }
  }

  @Test public void availabilityAndRestrictChatAreKeptByTheServer() throws Exception {
    SettingsActivity settings = openSettings();
    assertTrue(toggle(settings, receiveCallsIndex).initialChecked);

    tap(settings, receiveCallsIndex);
    // The change counts as done once getChecked reads false; initialChecked then holds the new
    // state, false after this first receive-calls tap.
    waitFor("calls off", () -> !toggle(settings, receiveCallsIndex).getChecked());
    assertFalse(toggle(settings, receiveCallsIndex).initialChecked);
    // Each change is checked against the server's status, read fresh after the switch settles,
    // rather than against local state.
    assertTrue(PresenceFlags.isAway(serverStatus()));

    tap(settings, restrictChatIndex);
    waitFor("chat restricted", () -> !toggle(settings, restrictChatIndex).getChecked());
    // For restrict-chat, initialChecked reads true after the tap, and the server status then
    // reports invisible.
    assertTrue(toggle(settings, restrictChatIndex).initialChecked);
    assertTrue(PresenceFlags.isInvisible(serverStatus()));

    tap(settings, receiveCallsIndex);
    waitFor("calls on", () -> !toggle(settings, receiveCallsIndex).getChecked());
    assertTrue(toggle(settings, receiveCallsIndex).initialChecked);
    assertFalse(PresenceFlags.isAway(serverStatus()));
    // After calls are back on, away is cleared while bit 512 of the status must still be set, so
    // only the away part changed.
    assertEquals(512, serverStatus() & 512);
  }

  private SettingsActivity openSettings() {
    return openFromMore(R.id.settings, SettingsActivity.class);
  }

  /**
   * Clicks the already bound row, then idles so the work the click handler posts runs before the
   * caller asserts.
   */
  private static void tap(SettingsActivity settings, int position) {
    settings.list.findViewHolderForAdapterPosition(position).itemView.performClick();
    AppDriver.idle();
  }

  /**
   * The cast throws ClassCastException if the row at that position is not a toggle item, such as
   * the version text row.
   */
  private static SettingToggleItem toggle(SettingsActivity settings, int position) {
    return (SettingToggleItem) ((SettingsAdapter) settings.list.getAdapter()).getItem(position);
  }

  /**
   * Uses a blocking RPC with Arin's id, so the result is the server's copy of the status, not the
   * app's.
   */
  private int serverStatus() throws Exception {
    UserIdRequest request = new UserIdRequest();
    request.userId = tab.user.user.id;
    return ChannelManager.withBlockingStub(stub -> stub.getStatus(request)).status;
  }
}
