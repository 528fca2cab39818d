package io.galmevo.apps.dating.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions that no PermissionsDispatcher helper covers.
 */
public final class PermissionUtils {

  /** The code of the phone-state request, the same as LoginActivity's device sign-in request. */
  public static final int REQUEST_DEVICE_ID = 4;

  private PermissionUtils() {
  }

  /** Asks for READ_PHONE_STATE, which reading the device id needs. */
  public static void requestDeviceIdPermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
        new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_DEVICE_ID);
  }
}
