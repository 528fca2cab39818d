/*
 * Maps a LocationSettingsResult to the value of EditProfileActivity.fetchLocation. That call
 * receives the captured activity, the LocationRequest fixed at creation and the result, and the
 * same request object is reused on every emission.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;

import rx.functions.Func1;

final class LocationRequestFunction implements Func1 {
    private final EditProfileActivity activity;
    private final LocationRequest request;

    private LocationRequestFunction(EditProfileActivity activity, LocationRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public static Func1 create(EditProfileActivity activity, LocationRequest request) {
        return new LocationRequestFunction(activity, request);
    }

    @Override
    public Object call(Object arg0) {
        return EditProfileActivity.fetchLocation(activity, request, (LocationSettingsResult) arg0);
    }
}
