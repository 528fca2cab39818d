// Stand-in for Tapjoy: why a placement request failed.
package com.tapjoy;

public class TJError {

    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
