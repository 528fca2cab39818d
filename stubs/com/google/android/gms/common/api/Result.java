// Stand-in for Play services common: the result of an API call.
package com.google.android.gms.common.api;

public interface Result {
}
