package io.galmevo.apps.dating.ui.main.profile;

final class ProfileErrorConsumer implements rx.b.b_2 {

    private final EditProfileActivity activity;

    private ProfileErrorConsumer(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(EditProfileActivity activity) {
        return new ProfileErrorConsumer(activity);
    }

    @Override
    public void call(Object error) {
        activity.onLocationDeleteError((Throwable) error);
    }
}
