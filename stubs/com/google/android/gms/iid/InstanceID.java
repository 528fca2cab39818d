// Stand-in for Instance ID (Play services): one random token per install, sender and scope, kept
// in the app's private SharedPreferences (no Google servers are asked).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The install's id, made on first use. */
    private String id() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = random(8);
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }

    /**
     * This returns at once from SharedPreferences, while Instance ID's getToken blocks on a
     * network request and is not meant for the main thread.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = id() + ":" + random(48);
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
