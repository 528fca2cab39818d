/*
 * Stores app settings as typed key-value pairs. Most live in the default shared preferences, while
 * the point and cash balances live in a separate private file named point_pref. Each getter and
 * setter pair wraps one fixed key, and the getter returns a default when that key was never
 * written. Most accessors go through the generic helpers at the bottom of the class, and every
 * write uses commit, so the value is saved synchronously before the setter returns.
 * SharedPreferences throws when a key is read as a different type than it was stored with, so each
 * key must keep a single type.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import timber.log.Timber;

public class AppPrefs {

  public static void setLastLoginTime(Context context, long time) {
    setLong(context, "last.logined", time);
  }

  public static long getLastLoginTime(Context context) {
    // -1 means no login time has been recorded yet.
    return getLong2(context, "last.logined", -1);
  }

  public static void setLastMessage(Context context, String message) {
    setString(context, "last.message", message);
  }

  public static String getLastMessage(Context context) {
    return getString2(context, "last.message", "");
  }

  public static int getLastTab(Context context) {
    return getInt2(context, "last.tab", 0);
  }

  public static void setLastTab(Context context, int tabIndex) {
    setInt(context, "last.tab", tabIndex);
  }

  public static int getGender(Context context) {
    return getInt2(context, "gender", -1);
  }

  public static void setGender(Context context, int value) {
    setInt(context, "gender", value);
  }

  public static void setContinent(Context context, int value) {
    setInt(context, "continent", value);
  }

  public static int getContinent(Context context) {
    return getInt2(context, "continent", -1);
  }

  public static void setRankingType(Context context, int value) {
    setInt(context, "ranking_type", value);
  }

  public static int getRankingType(Context context) {
    return getInt2(context, "ranking_type", -1);
  }

  public static void setRankingPeriod(Context context, int value) {
    setInt(context, "ranking_period", value);
  }

  public static int getRankingPeriod(Context context) {
    return getInt2(context, "ranking_period", 0);
  }

  public static void setSort(Context context, int value) {
    setInt(context, "sort", value);
  }

  public static int getSort(Context context) {
    // The default sort value is 3 when the user never picked one.
    return getInt2(context, "sort", 3);
  }

  public static void setChat(Context context, int value) {
    setInt(context, "chat", value);
  }

  public static int getChat(Context context) {
    return getInt2(context, "chat", 0);
  }

  public static void setGcmTokenSent(Context context, boolean sendTokenToServer) {
    setBoolean(context, "gcm.sendTokenToServer", sendTokenToServer);
  }

  public static boolean isGcmTokenSent(Context context) {
    return getBoolean2(context, "gcm.sendTokenToServer", false);
  }

  public static void setGcmToken(Context context, String token) {
    setString(context, "gcm.token", token);
  }

  public static String getGcmToken(Context context) {
    // Returns null until a token has been stored, so callers must handle a missing token.
    return getString2(context, "gcm.token", null);
  }

  /**
   * Stores the constant 130030, not a value from the caller; isVersionIgnored compares against the
   * same constant.
   */
  public static void setIgnoredVersion(Context context) {
    setInt(context, "ignored.version", 130030);
  }

  public static boolean isVersionIgnored(Context context) {
    int ignoredVersion = getInt2(context, "ignored.version", -1);

    // The default of -1 gives false, and the value written by setIgnoredVersion gives true,
    // because 130030 <= 130030.
    return 130030 <= ignoredVersion;
  }

  public static boolean isLocationEnabled(Context context) {
    return getBoolean2(context, "location.enabled", false);
  }

  public static void setLocationEnabled(Context context, boolean enabled) {
    setBoolean(context, "location.enabled", enabled);
  }

  /**
   * Retrieves location, might be null
   */
  public static Location getLocation(Context context) {
    Location location = null;

    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Any exception, such as a key stored under a different type, is ignored and leaves the result
    // null.
    try {
      // Coordinates are kept as floats, so only about seven significant digits survive; reading
      // them widens them back to double.
      double lat = prefs.getFloat("location.latitude", 0);
      double lon = prefs.getFloat("location.longitude", 0);

      // The pair (0, 0) is also the never-written default, so a location stored exactly at 0,0
      // reads back as null.
      if (lat != 0 || lon != 0) {
        location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
      }
    } catch (Exception ignored) {
    }
    return location;
  }

  public static void setLocation(Context context, Location location) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    // location must not be null; both coordinates are narrowed to float and written in a single
    // commit.
    prefs.edit()
        .putFloat("location.latitude", (float) location.getLatitude())
        .putFloat("location.longitude", (float) location.getLongitude())
        .commit();
  }

  public static String getAddress(Context context) {
    return getString2(context, "address", null);
  }

  public static void setAddress(Context context, String address) {
    // A null address leaves any previously stored address in place instead of clearing it.
    if (address != null) {
      commitString(context, "address", address);
    }
  }

  public static int getPoint(Context context) {
    // Read from the point_pref file rather than the default preferences, so the balances are kept
    // apart from the other settings.
    return getPointPrefInt(context, "point", 0);
  }

  public static void setPoint(Context context, int point) {
    Timber.d("Set point=%d", point);
    setPointPrefInt(context, "point", point);
  }

  public static int getCash(Context context) {
    return getPointPrefInt(context, "cash", 0);
  }

  public static void setCash(Context context, int point) {
    Timber.d("Set cash=%d", point);
    setPointPrefInt(context, "cash", point);
  }

  public static boolean isVibrationEnabled(Context context) {
    return getBoolean2(context, "vibration", true);
  }

  public static void setVibrationEnabled(Context context, boolean vibrationEnabled) {
    setBoolean(context, "vibration", vibrationEnabled);
  }

  public static boolean isAnonymous(Context context) {
    return getBoolean2(context, "anonymous", false);
  }

  public static void setAnonymous(Context context, boolean anonymousEnabled) {
    setBoolean(context, "anonymous", anonymousEnabled);
  }

  public static boolean isSoundEnabled(Context context) {
    return getBoolean2(context, "sound", true);
  }

  public static void setSoundEnabled(Context context, boolean enabled) {
    setBoolean(context, "sound", enabled);
  }

  public static boolean isEnterToSend(Context context) {
    return getBoolean2(context, "enter.to.send", true);
  }

  public static void setEnterToSend(Context context, boolean enabled) {
    setBoolean(context, "enter.to.send", enabled);
  }

  public static void setIabPayload(Context context, String sku, String payload) {
    PreferenceManager.getDefaultSharedPreferences(context);
    // Each sku gets its own key by appending it to the prefix; for example, sku "abc" is stored
    // under "iab.payloadabc".
    commitString(context, "iab.payload" + sku, payload);
  }

  public static String getIabPayload(Context context, String sku) {
    // Returns an empty string, not null, when no payload was stored for that sku.
    return getString2(context, "iab.payload" + sku, "");
  }

  public static boolean isNotificationEnabled(Context context) {
    return getBoolean2(context, "notification", true);
  }

  public static void setNotificationEnabled(Context context, boolean enabled) {
    setBoolean(context, "notification", enabled);
  }

  public static boolean isNotifyMsg(Context context) {
    return getBoolean2(context, "notify.msg", true);
  }

  /**
   * Generic helpers used by the typed accessors above; each call fetches the default preferences
   * again.
   */
  public static void setBoolean(Context context, String key, boolean value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean(key, value)
        .commit();
  }

  public static boolean getBoolean2(Context context, String key, boolean defValue) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
  }

  public static void setString(Context context, String key, String value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(key, value)
        .commit();
  }

  /**
   * Behaves the same as setString: the value is committed synchronously.
   */
  public static void commitString(Context context, String key, String value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(key, value)
        .commit();
  }

  public static String getString2(Context context, String key, String defValue) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
  }

  public static int getInt2(Context context, String key, int defValue) {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
  }

  /**
   * Returns commit's result: true when the value reached storage, false when the write failed.
   */
  public static boolean setInt(Context context, String key, int value) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt(key, value)
        .commit();
  }

  public static int getPointPrefInt(Context context, String key, int defValue) {
    // MODE_PRIVATE limits the file to this app; the key space is separate from the default
    // preferences.
    return context.getSharedPreferences("point_pref", Context.MODE_PRIVATE).getInt(key, defValue);
  }

  public static boolean setPointPrefInt(Context context, String key, int value) {
    return context.getSharedPreferences("point_pref", Context.MODE_PRIVATE)
        .edit()
        .putInt(key, value)
        .commit();
  }

  public static long getLong2(Context context, String key, long defValue) {
    return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
  }

  public static void setLong(Context context, String key, long value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(key, value)
        .commit();
  }
}
