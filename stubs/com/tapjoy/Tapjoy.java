// Stand-in for Tapjoy: there is no Tapjoy service to connect to, so it is never connected and
// has no offers.
package com.tapjoy;

public final class Tapjoy {

    private Tapjoy() {
    }

    public static boolean isConnected() {
        return false;
    }
}
