/*
 * Robolectric tests of device sign-in, from the launcher through the warning, the phone-state
 * permission and the captcha screen. captchaScreen drives the login steps, and openCaptcha also
 * sets a readable device id and waits until the captcha is ready. shown reads the captcha the
 * activity holds by reflection, and the test server's captchaText gives its answer. One test swaps
 * RxJava's computation scheduler for a TestScheduler so the refresh countdown can be stepped by
 * hand. It resets the hooks afterwards so later tests get the real scheduler.
 */
package io.galmevo.apps.dating.ui.login;

import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static io.galmevo.apps.dating.AppDriver.tapDialogButton;
import static io.galmevo.apps.dating.AppDriver.type;
import static io.galmevo.apps.dating.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.net.rpc.common.proto.UserRequest;
import com.server.rpc.proto.user.message.CaptchaResponse;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.BackendUsers;
import io.galmevo.apps.dating.util.DeviceInfo;
import io.galmevo.apps.dating.util.PermissionUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Signing in with this device by captcha; short input and a wrong captcha are refused
 * with the tries left, and the right one sends a new device on to sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSignInTest {
  /**
   * Used both for the shadow grant and for the result arrays passed to onRequestPermissionsResult.
   */
  private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

  /**
   * Provides the backend whose captchaText gives each captcha's answer.
   */
  @Rule public final AppDriver driver = new AppDriver();

  @Test public void wrongAndShortCaptchasAreRefusedThenANewDeviceGoesToSignUp() throws Exception {
    CaptchaActivity captcha = openCaptcha();
    EditText input = (EditText) captcha.findViewById(R.id.captcha_input);

    type(captcha, R.id.captcha_input, "AB12");
    tap(captcha, R.id.continue_button);
    // Checked right after the tap, without waitFor.
    assertEquals(captcha.getString(R.string.invalid_captcha_input), String.valueOf(input.getError()));

    String answer = driver.server().captchaText(shown(captcha).id);
    // The wrong answer is whichever of two fixed strings differs from the real one, so it can
    // never match by chance.
    type(captcha, R.id.captcha_input, answer.equals("AAAAAA") ? "BBBBBB" : "AAAAAA");
    tap(captcha, R.id.continue_button);
    // The server's refusal arrives asynchronously, so the field error is waited for.
    waitFor("the refusal", () -> input.getError() != null);
    // One wrong answer leaves 4 tries, which are formatted into the message.
    assertEquals(captcha.getString(R.string.wrong_captcha_bad_request, 4), String.valueOf(input.getError()));

    type(captcha, R.id.captcha_input, answer);
    tap(captcha, R.id.continue_button);
    SetupProfileActivity setup = next(SetupProfileActivity.class);
    // The setup intent carries the login type and a non-empty auth token.
    assertEquals("Device", setup.getIntent().getStringExtra("type"));
    assertFalse(TextUtils.isEmpty(setup.getIntent().getStringExtra("auth")));
  }

  /** A device whose account was deleted is told when it can sign up again, a week after. */
  @Test public void aDeletedAccountsDeviceIsToldWhenItCanSignUpAgain() throws Exception {
    telephony().setDeviceId("35-000001");
    // Signs up under the id DeviceInfo derives from the device id set above, so the captcha
    // sign-in below reaches the deleted account.
    BackendUsers.signIn(BackendUsers.signUp(driver.server(), DeviceInfo.getDeviceId2(RuntimeEnvironment.getApplication()), "Arin"));
    ChannelManager.withBlockingStub(stub -> stub.deleteAccount(new UserRequest()));
    // Logging out locally makes launch go to sign-in instead of main.
    AppDriver.app().dataManager.logout();

    CaptchaActivity captcha = openCaptcha();
    type(captcha, R.id.captcha_input, driver.server().captchaText(shown(captcha).id));
    tap(captcha, R.id.continue_button);
    waitFor("the account status", () -> AppDriver.dialog() != null);
    String message = AppDriver.dialogMessage();
    // The day count is matched by a regex; dots in the resource are escaped so they match only
    // literal dots.
    assertTrue(message, message.matches(captcha.getString(R.string.account_deleted, "In \\d days").replace(".", "\\.")));
  }

  /** After a refresh the refresh button waits the captcha's remaining seconds, as the server gives them. */
  @Test public void refreshWaitsTheServersRemainingSeconds() throws Exception {
    CaptchaActivity captcha = openCaptcha();
    TestScheduler clock = new TestScheduler();
    // Every request for the computation scheduler now gets clock, so the countdown moves only
    // through advanceTimeBy.
    RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    try {
      tap(captcha, R.id.refresh_button);
      waitFor("a new captcha", captcha.findViewById(R.id.captcha_input)::isEnabled);
      View refresh = captcha.findViewById(R.id.refresh_button);
      // One second short of the server's remaining time, the button must still be disabled.
      clock.advanceTimeBy(shown(captcha).remaining - 1, TimeUnit.SECONDS);
      AppDriver.idle();
      assertFalse(refresh.isClickable());
      // The last second re-enables it.
      clock.advanceTimeBy(1, TimeUnit.SECONDS);
      AppDriver.idle();
      assertTrue(refresh.isClickable());
    } finally {
      // In finally, so a failed assertion does not leave the test scheduler installed for later
      // tests.
      RxJavaHooks.reset();
    }
  }

  /** A device id that can't be read asks for the permission; once granted, the captcha loads. */
  @Test public void captchaLoadsOnceTheDeviceIdPermissionIsGranted() throws Exception {
    // Without openCaptcha's setDeviceId, the device id cannot be read, which brings up the
    // read_device_id_failed dialog.
    CaptchaActivity captcha = captchaScreen();
    AppDriver.idle();
    assertEquals(captcha.getString(R.string.read_device_id_failed), AppDriver.dialogMessage());
    tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    // The id is set before the permission result, so the retry that follows can read it.
    telephony().setDeviceId("35-000002");
    // Delivered with REQUEST_DEVICE_ID, the code the activity checks for this retry.
    captcha.onRequestPermissionsResult(PermissionUtils.REQUEST_DEVICE_ID, PHONE_STATE, new int[] {PackageManager.PERMISSION_GRANTED});
    waitFor("the captcha", () -> captcha.findViewById(R.id.captcha_input).isEnabled());
  }

  /** Launcher, sign-in with this device (its id 35-000001), the warning agreed and the phone permission granted. */
  private CaptchaActivity openCaptcha() throws Exception {
    telephony().setDeviceId("35-000001");
    CaptchaActivity captcha = captchaScreen();
    waitFor("the captcha", ((EditText) captcha.findViewById(R.id.captcha_input))::isEnabled);
    return captcha;
  }

  private static ShadowTelephonyManager telephony() {
    // The shadow telephony manager is where tests set the device id the app reads.
    return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
  }

  private CaptchaActivity captchaScreen() throws Exception {
    launch();
    LoginActivity login = next(LoginActivity.class);

    tap(login, R.id.login_with_device_btn);
    tapDialogButton(DialogInterface.BUTTON_POSITIVE); // agrees to the device-login warning
    // Granted in the shadow before the callback, so a later permission check by the activity
    // agrees with the result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
    // 4 is the request code the phone-state request uses, as LoginPermissionsTest checks.
    login.onRequestPermissionsResult(4, PHONE_STATE, new int[] {PackageManager.PERMISSION_GRANTED});
    return next(CaptchaActivity.class);
  }

  /** The captcha the screen shows; its text is read off the image by a person, here by the server. */
  private static CaptchaResponse shown(CaptchaActivity activity) throws Exception {
    // captcha is a private field read by reflection; renaming it in CaptchaActivity breaks this
    // helper at run time, not at compile time.
    Field field = CaptchaActivity.class.getDeclaredField("captcha");
    field.setAccessible(true);
    return (CaptchaResponse) field.get(activity);
  }
}
