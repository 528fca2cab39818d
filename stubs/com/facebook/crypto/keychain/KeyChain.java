// Stand-in for Facebook Conceal: where a Crypto gets its key and IVs.
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.KeyChainException;

public interface KeyChain {

    byte[] getCipherKey() throws KeyChainException;

    byte[] getNewIV() throws KeyChainException;
}
