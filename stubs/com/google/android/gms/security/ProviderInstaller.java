// Stand-in for Play services' ProviderInstaller: on the JVM the platform's own security providers
// already serve TLS, so nothing is installed; it only checks that TLS is there.
package com.google.android.gms.security;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public final class ProviderInstaller {

    private ProviderInstaller() {
    }

    public static void installIfNeeded(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        try {
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No TLS provider", e);
        }
    }
}
