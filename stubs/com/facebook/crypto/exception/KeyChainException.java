// Stand-in for Facebook Conceal: thrown when the key chain can't give a key.
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {

    public KeyChainException(String message, Throwable cause) {
        super(message, cause);
    }
}
