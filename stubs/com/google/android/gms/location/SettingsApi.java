// Stand-in for Play services location: the settings check asks the platform LocationManager
// whether a provider for each request is on. There is no dialog to turn one on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        int code = LocationSettingsStatusCodes.SUCCESS;
        for (LocationRequest each : request.getLocationRequests()) {
            if (FusedLocationProviderApi.providerFor(manager, each) == null) {
                code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            }
        }
        return new PendingResult<>(new LocationSettingsResult(new Status(code)));
    }
}
