/*
 * Checks that a review another account writes after a call shows on Arin's reviews screen. Bora
 * and a second Arin connection both run as OtherClient sessions. PeerUser.call links them in a
 * call and returns its id, which the review names. The test then opens the profile editor from the
 * More tab, taps the score row and waits for the review text and the reviewer's name.
 */
package io.galmevo.apps.dating.ui.main.profile;

import static io.galmevo.apps.dating.MoreTab.openFromMore;
import static io.galmevo.apps.dating.MoreTab.shows;
import static io.galmevo.apps.dating.MoreTab.tapAndFollow;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.app.net.rpc.call.proto.ReviewRequest;
import com.renrorix.rtc.PeerUser;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.MoreTab;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.rpc.OtherClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Arin's reviews, read from the score row of the profile editor: Bora called Arin through the
 * backend stand-in from Bora's own device, Arin answered on another of Arin's devices, and Bora
 * reviewed the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CallReviewsActivityTest {
  @Rule public final MoreTab tab = new MoreTab("Arin");

  @Test public void reviewOfACallShowsInMyReviews() throws Exception {
    LoginResponse bora = tab.signUp("Bora");
    // Both connections close right after the review is sent, before any screen opens.
    try (OtherClient device = new OtherClient(bora.auth); OtherClient arinDevice = new OtherClient(tab.user.auth)) {
      ReviewRequest review = new ReviewRequest();
      review.callId = PeerUser.call(RuntimeEnvironment.getApplication(), device, arinDevice, tab.user).callId;
      review.rating = 5;
      review.content = "Lovely talk";
      // The review is written before the editor opens, so the later wait covers only loading, not
      // the write.
      device.stub().writeReview(review);
    }

    EditProfileActivity editor = openFromMore(R.id.profile_holder, EditProfileActivity.class);
    RecyclerView rows = (RecyclerView) editor.findViewById(R.id.list);
    CallReviewsActivity reviews = tapAndFollow(editor,
        rows.findViewHolderForAdapterPosition(ProfileAdapter.TYPE_SCORE).itemView, CallReviewsActivity.class);

    // Reviews load asynchronously, so the test polls for the text first; the reviewer's name is
    // checked once the review is showing.
    waitFor("the review", () -> shows(reviews, "Lovely talk"));
    assertTrue(shows(reviews, "Bora"));
  }
}
