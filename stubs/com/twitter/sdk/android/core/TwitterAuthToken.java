// Stand-in for Twitter Kit: an OAuth 1.0a access token and its secret.
package com.twitter.sdk.android.core;

public class TwitterAuthToken extends AuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
