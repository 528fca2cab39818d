package io.galmevo.apps.dating.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import io.galmevo.apps.dating.BuildConfig;

/**
 * What the app tells about the device it runs on: the id that device sign-in uses, and the
 * details a support mail carries.
 */
public final class DeviceInfo {

  private DeviceInfo() {
  }

  /**
   * The phone's device id (IMEI/MEID), which needs READ_PHONE_STATE; without it, or where the
   * system hides it, the Android id. Empty when neither can be read, which the caller takes as
   * the permission still missing.
   */
  public static String getDeviceId2(Context context) {
    String deviceId = null;
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephony != null) {
      try {
        deviceId = telephony.getDeviceId();
      } catch (SecurityException | UnsupportedOperationException e) {
        deviceId = null;
      }
    }
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
    }
    return deviceId == null ? "" : deviceId;
  }

  /**
   * The lines appended to a mail to support, so the team can find the account and the build:
   * user id, app version, device and Android version.
   */
  public static String getSupportEmailBody(Context context, long userId) {
    return String.format(Locale.US,
        "\n\n----\nUser ID: %d\nApp: %s %s (%d)\nDevice: %s %s\nAndroid: %s (SDK %d)\nLocale: %s\n",
        userId,
        context.getPackageName(), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE,
        Build.MANUFACTURER, Build.MODEL,
        Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
        Locale.getDefault());
  }
}
