// Stand-in for Digits: in place of Digits' number and SMS screens, authenticate takes the device's
// own phone number (which needs READ_PHONE_STATE) and signs it in as the Digits account that the
// number's digits name; its session's token begins with that id, so the app's backend can tell
// the account from the echo headers. Without a number or the permission it reports a failure.
package com.digits.sdk.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;

import io.fabric.sdk.android.Kit;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Digits extends Kit {

    private static final SessionManager<DigitsSession> SESSION_MANAGER = new SessionManager<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The kit that Fabric.with started; its context reads the phone number. */
    private static volatile Digits instance;

    public Digits() {
        instance = this;
    }

    public static SessionManager<DigitsSession> getSessionManager() {
        return SESSION_MANAGER;
    }

    public static void authenticate(AuthConfig authConfig) {
        if (authConfig == null) {
            throw new IllegalArgumentException("AuthConfig must not be null");
        }
        String number = instance == null ? null : phoneNumber(instance.getContext());
        String accountId = number == null ? "" : number.replaceAll("\\D", "");
        if (accountId.isEmpty()) {
            authConfig.authCallback.failure(new DigitsException("Phone sign-in is unavailable"));
            return;
        }
        DigitsSession session = new DigitsSession(new TwitterAuthToken(
                accountId + "-" + new BigInteger(130, RANDOM).toString(32), new BigInteger(130, RANDOM).toString(32)));
        SESSION_MANAGER.setActiveSession(session);
        authConfig.authCallback.success(session, number);
    }

    private static String phoneNumber(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getLine1Number();
    }
}
