// Stand-in for Twitter Kit: the keeper of the signed-in session. No sign-in happens here, so it
// never holds one.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    /** There is never an active session, so there is nothing to clear. */
    public void clearActiveSession() {
    }
}
