/*
 * Rx mapping step that casts each emitted value to io.grpc.Status and returns the activity's name
 * error message for it; other types throw ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

final class ProfileResponseMapper implements Func1 {

    private final EditProfileActivity activity;

    private ProfileResponseMapper(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(EditProfileActivity activity) {
        return new ProfileResponseMapper(activity);
    }

    @Override
    public Object call(Object status) {
        return activity.getNameErrorMessage((io.grpc.Status) status);
    }
}
