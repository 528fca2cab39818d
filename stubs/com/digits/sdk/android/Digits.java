// Stand-in for Digits: phone sign-in is not available here (there is no Digits service), so
// authenticate reports that through the config's failure callback and never signs in.
package com.digits.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

import io.fabric.sdk.android.Kit;

public class Digits extends Kit {

    private static final SessionManager<DigitsSession> SESSION_MANAGER = new SessionManager<>();

    public static SessionManager<DigitsSession> getSessionManager() {
        return SESSION_MANAGER;
    }

    public static void authenticate(AuthConfig authConfig) {
        if (authConfig == null) {
            throw new IllegalArgumentException("AuthConfig must not be null");
        }
        authConfig.authCallback.failure(new DigitsException("Phone sign-in is unavailable"));
    }
}
