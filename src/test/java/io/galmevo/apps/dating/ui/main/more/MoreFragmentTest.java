/*
 * Exercises the More tab for a signed-in user named Arin, whom the MoreTab rule sets up before
 * each test. One test taps the attendance row twice and uses the message text and the stored item
 * count to check that only the first tap grants a credit. The other checks the shown display name
 * and the activities that the profile row and the votox row start.
 */
package io.galmevo.apps.dating.ui.main.more;

import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static io.galmevo.apps.dating.MoreTab.openMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.util.RealmUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The More tab itself: the daily attendance check-in and the entries beside the store, exchange
 * and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
  /**
   * A JUnit rule runs around each test, so openMore can rely on the signed-in state it prepares.
   */
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void attendanceChecksInOnceADay() throws Exception {
    MainActivity main = openMore();
    TextView message = (TextView) main.findViewById(R.id.attendance_message);

    main.findViewById(R.id.attendance_holder).performClick();
    String completed = main.getString(R.string.attendance_completed);
    // The check-in result arrives asynchronously, so the test polls until the message text becomes
    // the completed string, then reads the stored count.
    waitFor("check-in", () -> completed.equals(message.getText().toString()));
    assertEquals(1, RealmUtils.queryItemRemainder()); // a message credit

    main.findViewById(R.id.attendance_holder).performClick();
    String duplicated = main.getString(R.string.attendance_duplicated);
    waitFor("second check-in", () -> duplicated.equals(message.getText().toString()));
    // The count is still 1 after the second tap: the duplicate check-in shows its own message and
    // adds no credit.
    assertEquals(1, RealmUtils.queryItemRemainder());
  }

  @Test public void profileSummaryAndTheOtherEntries() throws Exception {
    MainActivity main = openMore();
    assertEquals("Arin", ((TextView) main.findViewById(R.id.display_name)).getText().toString());

    main.findViewById(R.id.profile_holder).performClick();
    // idle runs pending main-looper work so the click's startActivity is recorded;
    // getNextStartedActivity removes the intent it returns, so the next call sees the following
    // start.
    idle();
    assertEquals(EditProfileActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    main.findViewById(R.id.votox_holder).performClick(); // the house ad
    idle();
    Intent ad = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, ad.getAction());
    // Only the prefix of the link is compared, so extra query parameters appended after the id do
    // not fail the check.
    assertTrue(ad.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.apps.votox"));
  }
}
