// Stand-in for Digits: how a phone sign-in is started and whom it reports to.
package com.digits.sdk.android;

public class AuthConfig {

    final AuthCallback authCallback;

    AuthConfig(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public static class Builder {

        private AuthCallback authCallback;

        public Builder withAuthCallBack(AuthCallback authCallback) {
            this.authCallback = authCallback;
            return this;
        }

        /** No sign-in screen is shown here, so the theme is not used. */
        public Builder withThemeResId(int themeResId) {
            return this;
        }

        public AuthConfig build() {
            if (authCallback == null) {
                throw new IllegalArgumentException("AuthCallback must not be null");
            }
            return new AuthConfig(authCallback);
        }
    }
}
