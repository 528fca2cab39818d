package io.galmevo.apps.dating.ui.main.profile;

final class ProfileUpdateMapper implements rx.b.g {

    private final EditProfileActivity activity;

    private ProfileUpdateMapper(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static rx.b.g create(EditProfileActivity activity) {
        return new ProfileUpdateMapper(activity);
    }

    @Override
    public Object call(Object status) {
        return activity.getPhotoErrorMessage((io.grpc.bg) status);
    }
}
