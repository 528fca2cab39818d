package io.galmevo.apps.dating.ui.main.profile;

final class ProfileSaveMapper implements rx.b.g {

    private final EditProfileActivity activity;

    private ProfileSaveMapper(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static rx.b.g create(EditProfileActivity activity) {
        return new ProfileSaveMapper(activity);
    }

    @Override
    public Object call(Object status) {
        return activity.getLocationErrorMessage((io.grpc.bg) status);
    }
}
