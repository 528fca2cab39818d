// Stand-in for Facebook Conceal: hands out Crypto objects backed by javax.crypto.
package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.keychain.KeyChain;

public final class AndroidConceal {

    private static final AndroidConceal INSTANCE = new AndroidConceal();

    private AndroidConceal() {
    }

    public static AndroidConceal get() {
        return INSTANCE;
    }

    public Crypto createDefaultCrypto(KeyChain keyChain) {
        return new Crypto(keyChain, CryptoConfig.KEY_256);
    }
}
