package com.renrorix.location;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The device's location through Play services (fused location and the location settings check)
 * and its address through the platform Geocoder, each as an RxJava Observable. Each subscription
 * connects to Play services on the subscribing thread, blocking it until connected, so subscribe
 * off the main thread.
 */
public class LocationProvider {

  private static final long CONNECT_TIMEOUT_SECONDS = 10;

  private final Context context;

  public LocationProvider(Application application) {
    this.context = application;
  }

  /** One fix, at the accuracy of Wi-Fi and cell towers, which is enough to tell the city. */
  public static LocationRequest createLocationRequest() {
    return LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        .setInterval(10000)
        .setFastestInterval(5000)
        .setNumUpdates(1);
  }

  /** The same as createLocationRequest. */
  public static LocationRequest createRequest() {
    return createLocationRequest();
  }

  /**
   * Whether the device's settings allow the request: emits the result once. A result that needs
   * resolution carries the dialog that asks the user to change them.
   */
  public Observable<LocationSettingsResult> checkLocationSettings(
      final LocationSettingsRequest request) {
    return Observable.create(new Observable.OnSubscribe<LocationSettingsResult>() {
      @Override
      public void call(Subscriber<? super LocationSettingsResult> subscriber) {
        GoogleApiClient client = null;
        try {
          client = connect();
          LocationSettingsResult result = LocationServices.SettingsApi
              .checkLocationSettings(client, request)
              .await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
          subscriber.onNext(result);
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        } finally {
          if (client != null) {
            client.disconnect();
          }
        }
      }
    });
  }

  /**
   * The device's locations as the request asks for them; completes after the request's number
   * of updates. Unsubscribing stops the updates.
   */
  public Observable<Location> requestLocationUpdate(final LocationRequest request) {
    return Observable.create(new Observable.OnSubscribe<Location>() {
      @Override
      public void call(final Subscriber<? super Location> subscriber) {
        final GoogleApiClient client;
        try {
          client = connect();
        } catch (Exception e) {
          subscriber.onError(e);
          return;
        }
        final LocationListener listener = new LocationListener() {
          private int updates;

          @Override
          public void onLocationChanged(Location location) {
            if (subscriber.isUnsubscribed()) {
              return;
            }
            subscriber.onNext(location);
            if (++updates >= request.getNumUpdates()) {
              subscriber.onCompleted();
            }
          }
        };
        subscriber.add(Subscriptions.create(() -> {
          if (client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, listener);
          }
          client.disconnect();
        }));
        // The updates arrive on the main thread, as the subscribing thread may have no looper.
        LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener,
            Looper.getMainLooper());
      }
    });
  }

  /** The same as requestLocationUpdate. */
  public Observable<Location> requestLocation(LocationRequest request) {
    return requestLocationUpdate(request);
  }

  /**
   * The address of the location, as "locality, country" in the device's language; empty when
   * the Geocoder knows none. Fails when the lookup itself fails (e.g. no network).
   */
  public Observable<String> getAddress(final Location location) {
    return Observable.fromCallable(() -> findAddress(location));
  }

  /** The same as getAddress. */
  public Observable<String> lookup(Location location) {
    return getAddress(location);
  }

  /** The same as getAddress. */
  public Observable<String> fromLocation(Location location) {
    return getAddress(location);
  }

  String findAddress(Location location) throws IOException {
    if (!Geocoder.isPresent()) {
      return "";
    }
    List<Address> addresses = new Geocoder(context, Locale.getDefault())
        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    if (addresses == null || addresses.isEmpty()) {
      return "";
    }
    Address address = addresses.get(0);
    List<String> parts = new ArrayList<>();
    String place = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality()
        : !TextUtils.isEmpty(address.getSubAdminArea()) ? address.getSubAdminArea()
        : address.getAdminArea();
    if (!TextUtils.isEmpty(place)) {
      parts.add(place);
    }
    if (!TextUtils.isEmpty(address.getCountryName())) {
      parts.add(address.getCountryName());
    }
    return TextUtils.join(", ", parts);
  }

  /** A client connected to the location API, or an exception saying why it couldn't be. */
  private GoogleApiClient connect() {
    GoogleApiClient client = new GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .build();
    ConnectionResult result = client.blockingConnect(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    if (!result.isSuccess()) {
      throw new IllegalStateException("Play services location unavailable: " + result);
    }
    return client;
  }
}
