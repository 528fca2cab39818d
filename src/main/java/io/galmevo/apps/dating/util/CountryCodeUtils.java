package io.galmevo.apps.dating.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Finds the country the user is in, as a lower-case ISO 3166 code ("kr").
 */
public final class CountryCodeUtils {

  private CountryCodeUtils() {
  }

  /**
   * The SIM's country first, then the mobile network's, then the country of the device locale.
   * Empty only when none of them names one.
   */
  public static String getCountryCode(Context context) {
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephony != null) {
      String country = telephony.getSimCountryIso();
      if (TextUtils.isEmpty(country) && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
        // A CDMA network's country is unreliable, so only GSM-like networks are asked.
        country = telephony.getNetworkCountryIso();
      }
      if (!TextUtils.isEmpty(country)) {
        return country.toLowerCase(Locale.US);
      }
    }
    return Locale.getDefault().getCountry().toLowerCase(Locale.US);
  }
}
