package io.galmevo.apps.dating.ui.login;

import static io.galmevo.apps.dating.AppDriver.launch;
import static io.galmevo.apps.dating.AppDriver.next;
import static io.galmevo.apps.dating.AppDriver.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import io.galmevo.apps.dating.AppDriver;
import io.galmevo.apps.dating.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job A2: phone sign-in goes to Digits, which can't sign anyone in here; the login screen logs
 * the failure to the crash reports and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
  @Rule public final AppDriver driver = new AppDriver();

  @Test public void phoneSignInFailsAndTheLoginScreenStays() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
    launch();
    LoginActivity login = next(LoginActivity.class);

    tap(login, R.id.login_with_phone_number_btn);

    assertTrue("the failure is reported", ShadowLog.getLogs().stream().anyMatch(
        log -> log.type == Log.ERROR && log.msg.startsWith("Failed to authenticate")));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertFalse(login.isFinishing());
  }
}
