/*
 * Robolectric tests of ending a session. In the first test the user signs out through the UI, from
 * the More page of main into settings. In the second, the session is ended on the server before
 * launch. The @Before step signs up and signs in a user and keeps its LoginResponse in user.
 * assertSessionEnded later replays that response's auth token from a separate client. The tall
 * screen set by @Config matters because findViewHolderForAdapterPosition returns null for rows
 * that were not laid out.
 */
package io.galmevo.apps.dating.ui.alert;

import static io.galmevo.apps.dating.AppDriver.app;
import static io.galmevo.apps.dating.AppDriver.dialog;
import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.ui.main.more.settings.SettingsAdapter.signOutIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.common.proto.UserRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.SplashActivity;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivity;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.util.rpc.OtherClient;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signing out from the settings ends the session on the server and here; a session the
 * server no longer knows sends the user to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SignOutTest {
  @Rule public final AppDriver driver = new AppDriver();
  private LoginResponse user;

  @Before public void signIn() {
    user = BackendUsers.signUp(driver.server(), "device-arin", "Arin");
    BackendUsers.signIn(user);
  }

  @Test public void signingOutEndsTheSessionAndReturnsToSignIn() throws Exception {
    launch();
    MainActivity main = next(MainActivity.class);
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
    idle();
    tap(main, R.id.settings);
    SettingsActivity settings = next(SettingsActivity.class);

    RecyclerView list = (RecyclerView) settings.findViewById(R.id.list);
    // signOutIndex is read from SettingsAdapter itself, so this click follows the adapter if its
    // rows are reordered.
    list.findViewHolderForAdapterPosition(signOutIndex).itemView.performClick();
    idle();
    // The positive button confirms the sign-out prompt that the row opened.
    tapDialogButton(settings, DialogInterface.BUTTON_POSITIVE);

    // Sign-out restarts at the splash, which then sends the signed-out install on to sign-in, as
    // it does for a new install.
    next(SplashActivity.class);
    next(LoginActivity.class);
    // Both sides are checked: the local logged-out flag here, and the server's refusal of the old
    // token in assertSessionEnded.
    assertTrue(app().dataManager.isLoggedOut());
    assertSessionEnded();
  }

  @Test public void aSessionEndedOnTheServerAsksToSignInAgain() throws Exception {
    // The logout runs on the server before launch, so the app starts out holding a session the
    // server has already dropped.
    ChannelManager.withBlockingStub(stub -> stub.logout(new UserRequest()));

    launch();
    // The splash's authenticated call is refused, which opens UnauthorizedActivity; the local
    // session is cleared by then, as the next line checks.
    UnauthorizedActivity unauthorized = next(UnauthorizedActivity.class);
    assertTrue(app().dataManager.isLoggedOut());
    // The splash beneath also tells of the failed call, in a dialog of its own (its Retry would
    // go on to sign-in); the sign-in dialog on top is the one tapped.
    assertEquals(unauthorized.getString(R.string.message_unauthorized),
        ((TextView) dialog(unauthorized).findViewById(android.R.id.message)).getText().toString());

    // Positive leads back through the splash to sign-in.
    tapDialogButton(unauthorized, DialogInterface.BUTTON_POSITIVE);
    next(SplashActivity.class);
    next(LoginActivity.class);
  }

  private void assertSessionEnded() {
    // The client is built with the old token and closed by try-with-resources; any call made with
    // it should be refused.
    try (OtherClient old = new OtherClient(user.auth)) {
      old.stub().getPoint(new UserIdRequest());
      // fail() throws AssertionError, not StatusRuntimeException, so the catch below does not
      // swallow it.
      fail("the old session still works");
    } catch (StatusRuntimeException e) {
      // Any other status code, such as a refused connection, fails the test instead of passing as
      // an ended session.
      assertEquals(Status.Code.UNAUTHENTICATED, e.getStatus().getCode());
    }
  }
}
