// Stand-in for Digits: a phone-verified session (never made here, as phone sign-in is
// unavailable).
package com.digits.sdk.android;

import com.twitter.sdk.android.core.AuthToken;

public class DigitsSession {

    private final AuthToken authToken;

    public DigitsSession(AuthToken authToken) {
        this.authToken = authToken;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }
}
