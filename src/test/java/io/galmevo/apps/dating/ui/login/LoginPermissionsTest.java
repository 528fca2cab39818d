/*
 * Robolectric tests of the phone-state permission request that LoginPermissions makes for
 * LoginActivity. askForPhoneState builds the activity, triggers the request, and checks the
 * request code, the permission and the prompt intent. Each test then feeds a granted or denied
 * result to onRequestPermissionsResult and checks what the activity starts or shows. No AppDriver
 * rule is used, so no backend or launcher is involved.
 */
package io.galmevo.apps.dating.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Device login asks for READ_PHONE_STATE through the PermissionsDispatcher stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPermissionsTest {

  private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

  private static LoginActivity askForPhoneState() {
    // setup() takes the activity through create, start and resume, so it can ask for permissions.
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    LoginPermissions.requestPhoneStatePermissions(activity);
    // The shadow records the last request, which holds its code and permissions.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertNotNull("the system is asked", request);
    assertEquals(4, request.requestCode);
    assertArrayEquals(PHONE_STATE, request.requestedPermissions);
    // The system's permission prompt, an activity of its own, is what the request opens.
    Intent prompt = shadowOf(activity).getNextStartedActivity();
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
    return activity;
  }

  @Test public void grantedPermissionOpensCaptcha() {
    LoginActivity activity = askForPhoneState();

    // Granted in the shadow before the callback, so any later permission check agrees with the
    // result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
    activity.onRequestPermissionsResult(4, PHONE_STATE, new int[] {PackageManager.PERMISSION_GRANTED});

    // Taking this intent off the queue leaves only what the repeated request starts for the check
    // below.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(CaptchaActivity.class.getName(), next.getComponent().getClassName());

    // Once granted, the next request goes straight on without asking again.
    LoginPermissions.requestPhoneStatePermissions(activity);
    assertEquals(CaptchaActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void deniedPermissionStaysOnLoginAndExplains() {
    LoginActivity activity = askForPhoneState();

    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE_STATE);
    activity.onRequestPermissionsResult(4, PHONE_STATE, new int[] {PackageManager.PERMISSION_DENIED});

    // Null means nothing was started after the denial; the prompt intent was already taken in
    // askForPhoneState.
    assertNull(shadowOf(activity).getNextStartedActivity());
    // The latest dialog is the explanation shown after the denial.
    assertNotNull("the denial is explained", ShadowDialog.getLatestDialog());
  }
}
