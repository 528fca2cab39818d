// Stand-in for Facebook Conceal: keeps a random AES key in the app's private SharedPreferences,
// made on first use.
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain implements KeyChain {

    private static final String PREFS = "crypto";
    private static final String CIPHER_KEY = "cipher_key";
    private static final int IV_LENGTH = 12;

    private final SharedPreferences prefs;
    private final CryptoConfig config;
    private final SecureRandom random = new SecureRandom();

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.config = config;
    }

    @Override
    public synchronized byte[] getCipherKey() throws KeyChainException {
        String stored = prefs.getString(CIPHER_KEY, null);
        if (stored != null) {
            try {
                byte[] key = Base64.decode(stored, Base64.DEFAULT);
                if (key.length == config.keyLength) {
                    return key;
                }
            } catch (IllegalArgumentException e) {
                throw new KeyChainException("Stored key is damaged", e);
            }
        }
        byte[] key = new byte[config.keyLength];
        random.nextBytes(key);
        if (!prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()) {
            throw new KeyChainException("Could not save the key", null);
        }
        return key;
    }

    @Override
    public byte[] getNewIV() {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        return iv;
    }
}
