package io.galmevo.apps.dating;

import static io.galmevo.apps.dating.AppDriver.describe;
import static io.galmevo.apps.dating.AppDriver.dialog;
import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.locateInSeoulUntil;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.AppDriver.type;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.server.rpc.proto.user.message.CaptchaResponse;

import io.galmevo.apps.dating.ui.login.CaptchaActivity;
import io.galmevo.apps.dating.ui.login.LoginActivity;
import io.galmevo.apps.dating.ui.login.SetupProfileActivity;
import io.galmevo.apps.dating.util.AppPrefs;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README, "Start"; run by the Maven profile "start" only): starts the
 * backend stand-in and boots the app from the manifest's launcher activity, printing each screen
 * it shows. With -Dsignup (and -Dname=...), a new user then signs up by captcha on this device,
 * lands on the main screen, and the app is started again from the launcher as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  /**
   * The rule provides the backend and the launch, screen and tap helpers, and stops them after the
   * run.
   */
  @Rule public final AppDriver driver = new AppDriver();

  @Test public void start() throws Exception {
    System.out.println("Backend stand-in: gRPC (TLS) on localhost:" + driver.server().port()
        + ", HTTP on localhost:" + driver.server().httpPort());
    show(launch());
    LoginActivity login = (LoginActivity) show(next("the first screen"));
    // Boolean.getBoolean reads a system property and is true only for the text "true", so -Dsignup
    // with no value counts as false.
    if (Boolean.getBoolean("signup")) {
      signUp(driver, login, System.getProperty("name", "Arin"));
      System.out.println("\nStarted again from the launcher:");
      Activity splash = show(launch());
      // Without the property, the default equals the app's own version code and no offer is
      // expected; for example, an app code of 10 with -Dbackend.version=11 waits for the dialog.
      if (Integer.getInteger("backend.version", BuildConfig.VERSION_CODE) > BuildConfig.VERSION_CODE) {
        waitFor("the update offer", () -> dialog(splash) != null);
        show(splash);
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE); // not now
      }
      show(next("the first screen"));
    }
  }

  private static Activity show(Activity screen) {
    System.out.println(describe(screen));
    return screen;
  }

  /** A user on this device: device sign-in, the captcha, then the profile. */
  private static void signUp(AppDriver driver, LoginActivity login, String name) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35-000001");
    String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
    tap(login, R.id.login_with_device_btn);
    show(login);
    // Accepts the dialog the device sign-in tap opened.
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    shadowOf(app).grantPermissions(phoneState);
    // Granting does not call the screen back by itself, so the granted result is delivered by
    // hand.
    login.onRequestPermissionsResult(4, phoneState, new int[] {PackageManager.PERMISSION_GRANTED});

    CaptchaActivity captcha = (CaptchaActivity) next("the captcha screen");
    // The input turns enabled once the screen has its captcha, so the private field read below is
    // set by then.
    waitFor("the captcha", ((EditText) captcha.findViewById(R.id.captcha_input))::isEnabled);
    show(captcha);
    // The screen keeps its CaptchaResponse in a private field; its id lets the server reveal the
    // expected text.
    Field shown = CaptchaActivity.class.getDeclaredField("captcha");
    shown.setAccessible(true);
    String text = driver.server().captchaText(((CaptchaResponse) shown.get(captcha)).id);
    System.out.println("(the user reads \"" + text + "\" off the captcha image)");
    type(captcha, R.id.captcha_input, text);
    tap(captcha, R.id.continue_button);

    SetupProfileActivity setup = (SetupProfileActivity) show(next("the profile screen"));
    // Location permissions and an enabled network provider let the profile step find the device's
    // location.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    type(setup, R.id.display_name_input, name);
    tap(setup, R.id.birth_date_text);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from zero, so 3 is April and the birth date becomes 1 April 1999.
    picker.updateDate(1999, 3, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    tap(setup, R.id.radio_male);
    show(setup);
    tap(setup, R.id.btn_done);
    // Done is complete only once the app has stored a location in AppPrefs; until then this
    // supplies one and waits.
    locateInSeoulUntil("the device's location", () -> AppPrefs.getLocation(app) != null);
    show(next("the main screen"));
  }
}
