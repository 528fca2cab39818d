// Stand-in for Digits: a phone-verified session, as Digits.authenticate makes it.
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
