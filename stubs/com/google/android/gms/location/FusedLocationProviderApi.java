// Stand-in for Play services location: fused location updates, taken from the platform
// LocationManager's provider that fits the request's priority.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The platform provider for a priority: GPS for high accuracy, else the network. */
    static String providerFor(LocationManager manager, LocationRequest request) {
        // Unlike Play services, where PRIORITY_NO_POWER only passes on other apps' locations, here
        // it asks the network provider.
        String preferred = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (manager.isProviderEnabled(preferred)) {
            return preferred;
        }
        String other = LocationManager.GPS_PROVIDER.equals(preferred)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        return manager.isProviderEnabled(other) ? other : null;
    }

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener, Looper looper) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = providerFor(manager, request);
        // No enabled provider drops the request without any error.
        if (provider == null) {
            return;
        }
        android.location.LocationListener platform = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, platform);
        // numUpdates is ignored here, so updates go on until removed, unlike Play services.
        manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, platform, looper);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platform = listeners.remove(listener);
        if (platform != null) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(platform);
        }
    }
}
