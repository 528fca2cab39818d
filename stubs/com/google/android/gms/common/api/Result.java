// Stand-in for Play services common: the result of an API call, carrying its Status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
