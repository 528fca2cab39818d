/*
 * Takes each LocationSettingsResult emitted by an RxJava stream and passes it, with the activity
 * captured at creation, to EditProfileActivity.resolveLocationSettings.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.google.android.gms.location.LocationSettingsResult;

import rx.functions.Action1;

final class LocationSettingsAction implements Action1 {
    private final EditProfileActivity activity;

    private LocationSettingsAction(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new LocationSettingsAction(activity);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.resolveLocationSettings(activity, (LocationSettingsResult) arg0);
    }
}
