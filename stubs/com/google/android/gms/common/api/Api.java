// Stand-in for Play services common: an API that a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {
}
