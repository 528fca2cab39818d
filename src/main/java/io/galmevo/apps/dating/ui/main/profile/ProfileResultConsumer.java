package io.galmevo.apps.dating.ui.main.profile;

final class ProfileResultConsumer implements rx.b.b_2 {

    private final EditProfileActivity activity;

    private ProfileResultConsumer(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(EditProfileActivity activity) {
        return new ProfileResultConsumer(activity);
    }

    @Override
    public void call(Object result) {
        activity.onLocationCleared((com.b.a.a.c.a.j) result);
    }
}
