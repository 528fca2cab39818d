/*
 * Builds the device description and stored location that are attached to requests. fetchDeviceInfo
 * maps each token emitted by GcmTokenObservable into a DeviceInfo filled from android.os.Build.
 * locateDevice reads the location and address kept in AppPrefs. locateDevice sets no scheduler, so
 * its reads run on whichever thread subscribes.
 */
package io.galmevo.apps.dating.attendance;

import android.content.Context;
import android.os.Build;

import com.server.rpc.proto.user.message.DeviceInfo;
import com.app.net.rpc.user.proto.LocationRequest2;

import io.galmevo.apps.dating.task.GcmTokenObservable;
import io.galmevo.apps.dating.util.AppPrefs;

import rx.Observable;
import rx.Subscriber;

public class DeviceInfoProvider {

    public static Observable<DeviceInfo> fetchDeviceInfo(Context context) {
        return GcmTokenObservable.create(context)
                .map(DeviceInfoFunc.getInstance());
    }

    static DeviceInfo buildDeviceInfo(String token) {
        DeviceInfo info = new DeviceInfo();
        info.os = "ANDROID";
        // Joins manufacturer, model and product with hyphens, in that order.
        info.model = Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.PRODUCT;
        info.sdkVersion = Build.VERSION.SDK_INT;
        // A fixed constant, not read from the installed package at runtime.
        info.appVersion = 130030L;
        info.token = token;
        return info;
    }

    public static Observable<LocationRequest2> locateDevice(final Context context) {
        return Observable.create(new Observable.OnSubscribe<LocationRequest2>() {
            @Override
            public void call(Subscriber<? super LocationRequest2> subscriber) {
                subscribe(subscriber);
            }

            // Emits null rather than an empty request when AppPrefs holds no location, so
            // downstream code must handle a null item. The address is left unset when none is
            // stored.
            public void subscribe(Subscriber<? super LocationRequest2> subscriber) {
                android.location.Location loc = AppPrefs.getLocation(context);
                LocationRequest2 localRec = null;
                if (loc != null) {
                    localRec = new LocationRequest2();
                    localRec.latitude = loc.getLatitude();
                    localRec.longitude = loc.getLongitude();
                    String localAddr = AppPrefs.getAddress(context);
                    if (localAddr != null) {
                        localRec.address = localAddr;
                    }
                }
                // Skips emission if the subscriber has already unsubscribed, so neither an item
                // nor completion is delivered.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(localRec);
                    subscriber.onCompleted();
                }
            }
        });

    }

}
