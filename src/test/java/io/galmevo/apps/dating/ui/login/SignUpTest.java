/*
 * Tests SetupProfileActivity opened straight from an intent with an auth extra and the type
 * "Device". The first test taps Done after each partial fill and reads the error set on the name,
 * the birth date and then the male radio button, checking that no progress fragment appears. The
 * second gets a real sign-up token through the captcha login flow and completes the form. It then
 * waits for a stored location, reaches main and reads the profile back from the server over RPC.
 * pickDate is package-visible and PhoneSignInTest reuses it.
 */
package io.galmevo.apps.dating.ui.login;

import static io.galmevo.apps.dating.AppDriver.app;
import static io.galmevo.apps.dating.AppDriver.idle;
import static io.galmevo.apps.dating.AppDriver.locateInSeoulUntil;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static io.galmevo.apps.dating.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.server.rpc.proto.user.message.CaptchaResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.LoginLoader;
import io.galmevo.apps.dating.attendance.ReportLoader;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

/**
 * A new device's user sets up a profile. The form refuses an empty name, anyone under
 * 17 and a missing gender; a complete one signs up, with the device's location, and opens main.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
  /**
   * JUnit wraps each test in this rule, and signUpToken reaches the backend through
   * driver.server().
   */
  @Rule public final AppDriver driver = new AppDriver();

  /**
   * Each tap on Done reports the first field still wrong, so the test fixes the fields in this
   * order: name, birth date, gender.
   */
  @Test public void anEmptyNameAnUnder17AndNoGenderAreRefusedBeforeSending() throws Exception {
    SetupProfileActivity setup = open("sign-up-token");
    EditText name = (EditText) setup.findViewById(R.id.display_name_input);
    TextView birthDate = (TextView) setup.findViewById(R.id.birth_date_text);

    tap(setup, R.id.btn_done);
    // getError returns a CharSequence, and String.valueOf turns it into a String so it can be
    // compared with the resource text.
    assertEquals(setup.getString(R.string.error_display_name_empty), String.valueOf(name.getError()));

    type(setup, R.id.display_name_input, "Arin");
    // Today minus 17 years is the 17th birthday, and one day later means 17 is not yet reached, so
    // this pick must be refused.
    pickDate(setup, LocalDate.now().minusYears(17).plusDays(1));
    // The refused pick is never shown: the text still reads as not set.
    assertEquals(setup.getString(R.string.btn_not_set), birthDate.getText().toString());
    tap(setup, R.id.btn_done);
    // Typing a name cleared the earlier name error, so only the date error remains.
    assertNull(name.getError());
    assertEquals(setup.getString(R.string.error_birth_date_empty), String.valueOf(birthDate.getError()));

    // Exactly 17 years back is accepted, so the age check includes the birthday itself.
    pickDate(setup, LocalDate.now().minusYears(17));
    tap(setup, R.id.btn_done);
    assertNull(birthDate.getError());
    assertEquals(setup.getString(R.string.error_gender_not_selected),
        String.valueOf(((RadioButton) setup.findViewById(R.id.radio_male)).getError()));

    // An under-17 date after a valid one replaces it: the form asks for the date again.
    pickDate(setup, LocalDate.now().minusYears(16));
    // The later under-age pick clears the valid date, so Done reports the date as missing again.
    tap(setup, R.id.btn_done);
    assertEquals(setup.getString(R.string.error_birth_date_empty), String.valueOf(birthDate.getError()));

    assertFalse(setup.isFinishing());
    // The progress fragment appears only when a request goes out, so its absence shows that
    // nothing was sent.
    assertNull("nothing is sent", setup.getSupportFragmentManager().findFragmentByTag("progress"));
  }

  @Test public void aCompleteProfileSignsUpWithTheLocationAndOpensMain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Location permissions and an enabled network provider let sign-up attach the device's
    // location.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // A separate device id gives a device with no account, so the token is for a new sign-up.
    SetupProfileActivity setup = open(signUpToken("35-000002"));

    type(setup, R.id.display_name_input, "Arin");
    pickDate(setup, LocalDate.of(1999, 4, 1));
    tap(setup, R.id.radio_male);
    tap(setup, R.id.btn_done);

    // Main opens only after the location lookup has stored a position in AppPrefs.
    locateInSeoulUntil("the location asked for", () -> AppPrefs.getLocation(app) != null);
    next(MainActivity.class);

    assertFalse(app().dataManager.isLoggedOut());
    UserIdRequest request = new UserIdRequest();
    request.userId = app().dataManager.getUserId();
    // The profile is read back from the server rather than from local state, which shows that the
    // sign-up request carried these values.
    ProfileResponse profile = ChannelManager.withBlockingStub(stub -> stub.getProfile(request));
    assertEquals("Arin", profile.displayName);
    // The picked date reaches the server as a year-month-day string with zero-padded month and
    // day.
    assertEquals("1999-04-01", profile.birthDate);
    // A latitude within 0.001 shows that the device's location went into the sign-up.
    assertEquals(37.5665, profile.latitude, 0.001);
  }

  /** A sign-up token, as a new device's captcha sign-in gives it. */
  private String signUpToken(String deviceId) {
    // toBlocking().single() waits for the one captcha response. The answer is the captcha id and
    // the server's captcha text joined by a colon, sent with the captcha token and the device
    // info, and the reply's auth field is the sign-up token.
    CaptchaResponse captcha = LoginLoader.fetchLogin(deviceId).toBlocking().single();
    String answer = captcha.id + ":" + driver.server().captchaText(captcha.id);
    return ReportLoader.fetchReport(BackendUsers.deviceInfo(), answer, captcha.token)
        .toBlocking().single().auth;
  }

  /** The screen as CaptchaActivity opens it for a device without an account. */
  private static SetupProfileActivity open(String auth) {
    // These extras match what the screen receives for a device with no account: a sign-up token
    // and the type "Device".
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupProfileActivity.class)
        .putExtra("auth", auth).putExtra("type", "Device");
    // setup() takes the activity through create, start and resume; idle then runs the work it
    // posted.
    SetupProfileActivity setup = Robolectric.buildActivity(SetupProfileActivity.class, intent).setup().get();
    idle();
    return setup;
  }

  /** Picks a date in the birth date picker as a user does. */
  static void pickDate(SetupProfileActivity setup, LocalDate date) {
    tap(setup, R.id.birth_date_text);
    // The latest dialog is the picker that the tap on the birth date opened; the assertion fails
    // if no dialog appeared.
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    assertNotNull(picker);
    // DatePicker counts months from 0 and LocalDate from 1, so April, which is 4, is passed as 3.
    picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    // The positive button, not updateDate, hands the date to the screen; idle lets the screen
    // finish handling it.
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }
}
