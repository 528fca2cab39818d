/*
 * Two tests sign in with the phone button on the login screen. openLogin grants phone and SMS
 * permissions, launches the app and waits for LoginActivity, and signInWithPhone taps the button
 * and returns the next screen as the expected type. The first test sets a line number, completes
 * profile setup and reaches main, then signs in again after a logout with a changed device id and
 * expects the same user id. A different number then goes back to setup. The second test sets no
 * line number and expects an error log and no new screen.
 */
package io.galmevo.apps.dating.ui.login;

import static io.galmevo.apps.dating.AppDriver.app;
import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.locateInSeoulUntil;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static io.galmevo.apps.dating.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.threeten.bp.LocalDate;

/**
 * Phone sign-in with the device's own number (Digits' stand-in). A new number signs up as
 * a "Digits" profile; the number, from any device, signs in to that account again; another number
 * gets its own. A device without a number stays on the login screen and logs the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
  /**
   * JUnit applies this rule around each test; its static helpers (launch, next, tap, type) act
   * through it.
   */
  @Rule public final AppDriver driver = new AppDriver();

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The tests change the line number and device id on this service's shadow between sign-ins.
   */
  private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

  @Test public void aNumberSignsUpThenSignsInToItsAccountFromAnyDevice() throws Exception {
    // Location permissions and an enabled network provider are needed before the setup screen's
    // Done step, whose location wait comes later.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    shadowOf(telephony).setLine1Number("+82 10-5550-0101");

    // An unknown number leads to profile setup rather than main, and the intent carries "Digits"
    // as its type extra.
    SetupProfileActivity setup = signInWithPhone(SetupProfileActivity.class);
    assertEquals("Digits", setup.getIntent().getStringExtra("type"));
    type(setup, R.id.display_name_input, "Arin");
    SignUpTest.pickDate(setup, LocalDate.of(1999, 4, 1));
    tap(setup, R.id.radio_male);
    tap(setup, R.id.btn_done);
    // Main is only expected once AppPrefs holds a location; until then the sign-up is still under
    // way.
    locateInSeoulUntil("the location asked for", () -> AppPrefs.getLocation(app) != null);
    next(MainActivity.class);
    // Kept to check that the same number reaches this account again from another device.
    long userId = app().dataManager.getUserId();

    app().dataManager.logout();
    // Only the device id changes and the line number stays the same, so landing on main with the
    // same user id shows that the account follows the number.
    shadowOf(telephony).setDeviceId("35-000009"); // another device with that number
    signInWithPhone(MainActivity.class);
    assertEquals(userId, app().dataManager.getUserId());

    app().dataManager.logout();
    // A new number is treated as unknown: setup opens again with an auth extra for an account that
    // does not exist yet.
    shadowOf(telephony).setLine1Number("+82 10-5550-0102");
    assertNotNull(signInWithPhone(SetupProfileActivity.class).getIntent().getStringExtra("auth"));
  }

  @Test public void withoutANumberTheFailureIsLoggedAndTheLoginScreenStays() throws Exception {
    // This test never calls setLine1Number, so the phone button has no number to work with.
    LoginActivity login = openLogin();

    tap(login, R.id.login_with_phone_number_btn);

    // ShadowLog gathers the app's log calls; at least one ERROR entry must start with "Failed to
    // authenticate".
    assertTrue("the failure is reported", ShadowLog.getLogs().stream().anyMatch(
        log -> log.type == Log.ERROR && log.msg.startsWith("Failed to authenticate")));
    // No started activity, together with the login screen not finishing, means the user stays on
    // login.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertFalse(login.isFinishing());
  }

  /** The launcher's login screen, phone and SMS permissions allowed. */
  private LoginActivity openLogin() throws Exception {
    // Both tests pass through here, so phone state and SMS permissions are always granted;
    // location permission is granted only where sign-up needs it.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
    launch();
    return next(LoginActivity.class);
  }

  /**
   * Generic on the screen type so callers get SetupProfileActivity or MainActivity back directly
   * from next.
   */
  private <T extends Activity> T signInWithPhone(Class<T> screen) throws Exception {
    tap(openLogin(), R.id.login_with_phone_number_btn);
    return next(screen);
  }
}
