/*
 * Sends the device's latitude, longitude and optional address with the updateLocation RPC on the
 * IO scheduler. It emits the empty reply and completion, or a single error.
 */
package io.galmevo.apps.dating.attendance;

import android.text.TextUtils;

import com.app.net.rpc.user.proto.LocationRequest2;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.EmptyResponse;

import io.galmevo.apps.dating.util.rpc.StubCalls;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LocationUpdater extends BaseRequestCall<EmptyResponse> {

  final LocationRequest2 request;

  /**
   * The constructor is public, so a caller can pass a prebuilt request and bypass the address
   * check in load.
   */
  public LocationUpdater(LocationRequest2 request) {
    this.request = request;
  }

  public static Observable<EmptyResponse> load(double latitude, double longitude, String address) {
    final LocationRequest2 request = new LocationRequest2();
    request.latitude = latitude;
    request.longitude = longitude;
    // TextUtils.isEmpty is true for both null and "", so either leaves request.address unassigned
    // and only the coordinates are sent.
    if (!TextUtils.isEmpty(address)) {
      request.address = address;
    }
    return Observable.create(new LocationUpdater(request))
        .subscribeOn(Schedulers.io());
  }

  @Override public void execute(Subscriber<? super EmptyResponse> subscriber) {
    try {
      final EmptyResponse response = StubCalls.withBlockingStub(this::query);
      subscriber.onNext(response);
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }

  private EmptyResponse query(AuthorizedRancamStub stub) {
    return stub.updateLocation(request);
  }
}
