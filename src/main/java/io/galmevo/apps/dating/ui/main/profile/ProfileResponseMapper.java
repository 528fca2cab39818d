package io.galmevo.apps.dating.ui.main.profile;

final class ProfileResponseMapper implements rx.b.g {

    private final EditProfileActivity activity;

    private ProfileResponseMapper(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static rx.b.g create(EditProfileActivity activity) {
        return new ProfileResponseMapper(activity);
    }

    @Override
    public Object call(Object status) {
        return activity.getNameErrorMessage((io.grpc.bg) status);
    }
}
