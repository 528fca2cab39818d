/*
 * Rx mapping step that casts each emitted value to io.grpc.Status and returns the activity's
 * location error message for it; other types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

final class ProfileSaveMapper implements Func1 {

    private final EditProfileActivity activity;

    private ProfileSaveMapper(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(EditProfileActivity activity) {
        return new ProfileSaveMapper(activity);
    }

    @Override
    public Object call(Object status) {
        return activity.getLocationErrorMessage((io.grpc.Status) status);
    }
}
