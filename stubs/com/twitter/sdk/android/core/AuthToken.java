// Stand-in for Twitter Kit: a session's credentials.
package com.twitter.sdk.android.core;

public abstract class AuthToken {
}
