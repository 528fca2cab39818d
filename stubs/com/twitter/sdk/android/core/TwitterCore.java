// Stand-in for Twitter Kit: the app's consumer config and sign-out. Without keys from the app
// it holds an empty config, as no Twitter server is reached.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private static volatile TwitterCore instance;

    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
        instance = this;
    }

    public static TwitterCore getInstance() {
        if (instance == null) {
            synchronized (TwitterCore.class) {
                if (instance == null) {
                    new TwitterCore(new TwitterAuthConfig("", ""));
                }
            }
        }
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    /** No one is ever signed in here, so there is nobody to sign out. */
    public void logOut() {
    }
}
