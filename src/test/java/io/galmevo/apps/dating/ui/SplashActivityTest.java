/*
 * Robolectric tests that start the app from its launcher through AppDriver and check where the
 * splash sends it. Each test first sets up state, then calls launch(): no account at all, a
 * signed-in account that has done the daily check-in, or a signed-in account with the backend port
 * pointed at a closed port. The order matters because the splash reads that state when it starts.
 * Each test then uses next() to get the activity the splash opens, or waits for the splash's error
 * dialog.
 */
package io.galmevo.apps.dating.ui;

import static io.galmevo.apps.dating.AppDriver.app;
import static io.galmevo.apps.dating.AppDriver.dialog;
import static io.galmevo.apps.dating.AppDriver.dialogMessage;
import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;

import com.app.net.rpc.common.proto.UserRequest;
import com.server.rpc.proto.user.message.LoginResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's splash sends a new install to sign-in and a returning user to main; a
 * server it can't reach is reported with Retry and Quit.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @Rule public final AppDriver driver = new AppDriver();

  @Test public void newInstallGoesToSignIn() throws Exception {
    // With no account stored, the first activity must be the splash itself; the class check fails
    // the test if the launcher opens sign-in directly.
    Activity splash = launch();
    assertEquals(SplashActivity.class, splash.getClass());

    next(LoginActivity.class);
    // A finishing splash leaves the back stack, so Back from sign-in does not return to it.
    assertTrue(splash.isFinishing());
  }

  @Test public void returningUserGoesStraightToTheMainScreenWithItsItems() throws Exception {
    // Sign-up followed by sign-in stores the session on this device before launch, so the splash
    // treats the install as a returning user.
    LoginResponse user = BackendUsers.signUp(driver.server(), "device-arin", "Arin");
    BackendUsers.signIn(user);
    // The daily check-in gives message credits, which the splash loads with the config.
    ChannelManager.withBlockingStub(stub -> stub.attend(new UserRequest()));

    launch();
    MainActivity main = next(MainActivity.class);

    TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
    // Four tabs in a fixed order; the loop below compares titles by index, so a reordered tab
    // fails even when the count is right.
    assertEquals(4, tabs.getTabCount());
    String[] titles = {main.getString(R.string.title_rancam), main.getString(R.string.title_users),
        main.getString(R.string.title_chats), main.getString(R.string.title_more)};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
    }
    // A positive remainder shows that the credits granted by attend() were loaded and stored
    // locally; zero would mean the splash never loaded the items.
    assertTrue("the message credits were saved", RealmUtils.queryItemRemainder() > 0);
    assertEquals("Arin", app().dataManager.getUser().getDisplayName());
  }

  @Test public void anUnreachableServerOffersRetryOrQuit() throws Exception {
    BackendUsers.signIn(BackendUsers.signUp(driver.server(), "device-arin", "Arin"));
    // Binding port 0 lets the OS pick a free port, and closing the socket at the end of the try
    // leaves nothing listening there, so connections to it are refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("backend.port", Integer.toString(closed.getLocalPort()));
    }
    // Released after the port changes, so that a channel made before the change is not what the
    // splash uses.
    ChannelManager.releaseChannel();

    Activity splash = launch();
    // The splash reaches the server asynchronously, so the test polls for the dialog instead of
    // checking right after launch.
    waitFor("the error", () -> dialog() != null);
    assertEquals(splash.getString(R.string.error_network_unavailable), dialogMessage());
    assertEquals(splash.getString(R.string.btn_retry),
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    // The negative button is Quit; pressing it finishes the splash instead of trying again.
    tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(splash.isFinishing());
  }
}
