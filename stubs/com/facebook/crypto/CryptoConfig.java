// Stand-in for Facebook Conceal: the key size of a Crypto.
package com.facebook.crypto;

public enum CryptoConfig {
    KEY_256(32);

    /** Key length in bytes. */
    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
